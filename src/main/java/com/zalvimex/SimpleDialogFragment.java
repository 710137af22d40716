/*
 * Builds one of several dialogs, chosen by the "title" argument: a new-user prompt, a
 * company-restore menu, an item price history, a desktop-app promotion and a multi-company
 * settings form. onCreateDialog inflates the layout for the matching title and creates the
 * AlertDialog. It then wires that layout's views, casting the host activity wherever a click must
 * call back into it. The restore menu's file option opens a document picker. Its result goes to
 * handleDbFile, which copies the chosen file into a temporary database and checks its stored
 * settings against the host's company map. After the user confirms, restoreBkWeb installs the file
 * under three database names, and getFileName supplies the display name used for the first check.
 */
package com.zalvimex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalvimex.helper.DialogUtils;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The content depends entirely on the arguments bundle: "title" is required, and the item history
 * view also reads item_name, item_mode, v_type and party_name.
 */
public class SimpleDialogFragment extends DialogFragment {
    /**
     * Registered in a field initializer so registration happens before the fragment is created,
     * which AndroidX requires; pickDatabaseFile launches it later.
     */
    private final ActivityResultLauncher<Intent> pickDbFileLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // Only a successful pick that carries an Intent with a non-null Uri reaches
                // handleDbFile; a cancelled or empty result is ignored without any message.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Uri uri = result.getData().getData();
                    if (uri != null) {
                        handleDbFile(getContext(), uri);
                    }
                }
            });
    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A missing "title" throws here; a title that matches none of the five strings leaves
        // dialogView null, so no layout is set and no branch below wires anything.
        String title = getArguments().getString("title");
        View dialogView = null;
        if(title.equals(getString(R.string.get_started))) {
            new FlurryEvent().logEvent("New User Popup Dialog");
            dialogView = getActivity().getLayoutInflater().inflate(R.layout.new_user_popup2, null);
        } else if(title.equals(getString(R.string.restore_company))) {
            new FlurryEvent().logEvent(getString(R.string.restore_company) + " Dialog");
            dialogView = getActivity().getLayoutInflater().inflate(R.layout.restore_company, null);
        } else if(title.equals(getString(R.string.item_history))) {
            dialogView = getActivity().getLayoutInflater().inflate(R.layout.item_history, null);
        } else if(title.equals(getString(R.string.get_desktop_version))) {
            dialogView = getActivity().getLayoutInflater().inflate(R.layout.onboard_home_screen, null);
        }else if(title.equals(getString(R.string.settings))) {
          dialogView =  getActivity().getLayoutInflater().inflate(R.layout.multiple_company_settings, null);
        }
        // The view has to be attached to the builder before create(), because the AlertDialog
        // takes its content from the builder at that point.
        builder.setView(dialogView);
        // Create the AlertDialog
        final AlertDialog alert = builder.create();
        // Every dialog starts out non-dismissible by outside taps; only the item history branch
        // turns this back on.
        alert.setCanceledOnTouchOutside(false);
        if(title.equals(getString(R.string.get_started))) {
            // Clicking here asks the host to start an invoice, so this title must only be used
            // from a NavDrawer host or the cast throws.
            Button btnCreateInv = dialogView.findViewById(R.id.btn_create_invoice);
            btnCreateInv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((NavDrawer) getActivity()).createInvoice(true);
                    alert.dismiss();
                }
            });
        } else if(title.equals(getString(R.string.restore_company))) {
            // The restore rows are looked up from the restore_company layout; no listener is set
            // on llRestoreDropbox, so tapping it does nothing.
            LinearLayout llRestoreSd = (LinearLayout) dialogView.findViewById(R.id.ll_restore_sd);
            LinearLayout llRestoreDropbox = (LinearLayout) dialogView.findViewById(R.id.ll_restore_dropbox);
            LinearLayout llRestoreSync = (LinearLayout) dialogView.findViewById(R.id.ll_restore_sync);
            LinearLayout llRestoreWebfile = (LinearLayout) dialogView.findViewById(R.id.ll_restore_webfile);
            // The sync row stays visible only when Singleton reports the accounting application;
            // otherwise it is hidden.
            if(!Singleton.INSTANCE.isAccountingApplication(getActivity()))
                llRestoreSync.setVisibility(View.GONE);
            llRestoreSd.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MultipleCompaniesActivityNew)getActivity()).restoreFromSDCard();
                            alert.dismiss();
                        }
                    }
            );
            
            llRestoreSync.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The extra flag tells DropboxSyncActivity that it was opened from the
                            // company list rather than from an open company.
                            Intent intent = new Intent(getActivity(), DropboxSyncActivity.class);
                            intent.putExtra("from_multiple_companies", true);
                            startActivity(intent);
                            alert.dismiss();
                        }
                    }
            );
            // Unlike the other rows, this one leaves the dialog open. handleDbFile still needs
            // this fragment's context and activity when the picker result arrives.
            llRestoreWebfile.setOnClickListener(
                v -> pickDatabaseFile()
            );
        } else if(title.equals(getString(R.string.item_history))) {
            // Overrides the earlier setting so the read-only history can be closed by tapping
            // outside.
            alert.setCanceledOnTouchOutside(true);

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            // The open company's database is read from the default preferences; the empty default
            // means no company is selected.
            String databaseName = sharedPref.getString("globalDatabaseName", "");

            DataHelper dh = new DataHelper(databaseName, getActivity());
            String currencyPref = sharedPref.getString("currencyFormatPref", "en_US");
            String noOfDecimalPref = sharedPref.getString("noOfDecimalPref", "2");

            // The currency preference must have the form language_COUNTRY. For example, "en_US"
            // gives language "en" and country "US"; a value without an underscore throws
            // ArrayIndexOutOfBoundsException.
            Locale locale = new Locale(currencyPref.split("_")[0], currencyPref.split("_")[1]);
            NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
            // Minimum and maximum are both set to the preference, so with "2" every amount shows
            // exactly two decimals (5 becomes 5.00 in the en_US pattern).
            numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimalPref));
            numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimalPref));

            String itemName = getArguments().getString("item_name");
            int itemMode = getArguments().getInt("item_mode");
            String vtype = getArguments().getString("v_type");

            boolean include_tax_in_rate = sharedPref.getBoolean("rateIncColPref", false);
            // Tax-inclusive rate columns are shown only when the preference is on and item_mode is
            // 0; any other mode forces the flag to false.
            if(include_tax_in_rate && itemMode==0){
                include_tax_in_rate = true;
            }else
                include_tax_in_rate = false;
            // The base prices are shown before tax is applied. dpp and dsp are then reused below
            // to hold the tax-inclusive values.
            double dpp = dh.getDefaultPurchasePriceOfItem(itemName);
            TextView tvPurchasePrice = (TextView) dialogView.findViewById(R.id.tv_purchase_price);
            tvPurchasePrice.setText(numberFormat.format(dpp));

            double dsp = dh.getDefaultSalePriceOfItem(itemName);
            TextView tvSalePrice = (TextView) dialogView.findViewById(R.id.tv_sale_price);
            tvSalePrice.setText(numberFormat.format(dsp));

            TextView tvItemName = (TextView) dialogView.findViewById(R.id.tv_item_name);
            tvItemName.setText(itemName);

            // Add Tax to Purchase and Sales Prices
            String taxAc = dh.getDefaultTaxAccountOfItem(itemName, true);
            // An empty tax account means the item has no default tax, and the inclusive fields
            // then repeat the base prices. Otherwise the same percentage is added to both prices:
            // a purchase price of 100 with 18% becomes 100 + 100*18/100 = 118.
            if(taxAc.length() > 0) {
                dpp += dpp * dh.getTaxPercentage(taxAc) / 100;
                dsp += dsp * dh.getTaxPercentage(taxAc) / 100;
            }
            TextView tvPriceIncTax = (TextView) dialogView.findViewById(R.id.tv_purchase_price_inc);
            tvPriceIncTax.setText(numberFormat.format(dpp));

            tvPriceIncTax = (TextView) dialogView.findViewById(R.id.tv_sale_price_inc);
            tvPriceIncTax.setText(numberFormat.format(dsp));

            // Only the header labels are revealed here; each history row reveals its own
            // inclusive-rate cell in the loops below.
            if(include_tax_in_rate) {
                dialogView.findViewById(R.id.tv_rate_inc_purchase).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.tv_rate_inc_sale).setVisibility(View.VISIBLE);
            }
            // PURCHASE SECTION //////////////
            // Set Last 5 Purchase and Sale Details Text Views
            TextView tvPurchaseDetails = (TextView) dialogView.findViewById(R.id.tv_purchase_details);
            // OR-ing in the underline flag keeps whatever paint flags the layout already set.
            tvPurchaseDetails.setPaintFlags(tvPurchaseDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            TextView tvSaleDetails = (TextView) dialogView.findViewById(R.id.tv_sale_details);
            tvSaleDetails.setPaintFlags(tvSaleDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Create table (Invoice Details)
            TableLayout tbMainTable = (TableLayout) dialogView.findViewById(R.id.table_main);
            // Stretching all columns lets each inflated row fill the table's width.
            tbMainTable.setStretchAllColumns(true);

            String supplierName  = getArguments().getString("party_name");
            String selection = "";
            String[] itemHistorySelectionArgs = new String[]{itemName, getString(R.string.v_type_purchase)};
            // The filter applies only when the dialog was opened from a purchase voucher with a
            // non-empty party. The extra "?" in selection and the third argument must always be
            // added together, or the bind count will not match.
            if(vtype != null && vtype.equals(getString(R.string.v_type_purchase))) {
                if(supplierName != null && !supplierName.equals("")){
                    selection = "AND v.credit=? ";
                    itemHistorySelectionArgs = new String[]{itemName, getString(R.string.v_type_purchase), supplierName};
                    tvPurchaseDetails.setText(getString(R.string.last_5_purchase_details) + ": " + supplierName);
                }
            }
            // Fetches at most the five newest purchases of the item, ordered by date with v_id as
            // the tiebreak for same-day entries. selection is concatenated before ORDER BY so its
            // condition joins the WHERE clause.
            Cursor cur = dh.db.rawQuery("SELECT p.v_id AS v_id, p.date AS date, item, cost_per_unit, v.vch_no AS vch_no, v.debit, v.credit AS partyName, ifnull(p.scheme_name,'') FROM purchases p JOIN vouchers v on p.v_id=v.v_id WHERE item=? AND v_type=? "+ selection + " ORDER BY p.date DESC, p.v_id DESC LIMIT 5;", itemHistorySelectionArgs);
            if (cur.moveToFirst()) {
                do {
                    TableRow row = new TableRow(getActivity());
                    row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));

                    // Each history row is a fresh inflation of item_history_list_item, wrapped in
                    // its own TableRow so the table can lay the rows out.
                    View rowView = getActivity().getLayoutInflater().inflate(R.layout.item_history_list_item, null);
                    TextView customer_name = (TextView) rowView.findViewById(R.id.tv_customer_name);
                    TextView tv_date = (TextView) rowView.findViewById(R.id.tv_date);
                    TextView tv_vch_no = (TextView) rowView.findViewById(R.id.tv_vch_no);
                    TextView tv_rate = (TextView) rowView.findViewById(R.id.tv_rate);

                    // Column 6 is v.credit, aliased partyName, which holds the party on a purchase
                    // voucher. The sales query reads column 5 instead.
                    customer_name.setText(cur.getString(6));

                    // Dates are stored in SQLite form and converted for display by DataHelper.
                    tv_date.setText(dh.dateSqliteToNormal(cur.getString(cur.getColumnIndex("date"))));

                    tv_vch_no.setText(cur.getString(cur.getColumnIndex("vch_no")));

                    double cost_per_unit = cur.getDouble(cur.getColumnIndex("cost_per_unit"));
                    tv_rate.setText(numberFormat.format(cost_per_unit));

                    // Column 7 is the scheme_name, with null mapped to '' by ifnull, and it is
                    // used as the tax ledger. An empty value leaves the inclusive rate equal to
                    // the base rate; otherwise, for example, a cost of 50 with a 10% ledger shows
                    // 55.
                    if(include_tax_in_rate) {
                        TextView tv_rate_inc = (TextView) rowView.findViewById(R.id.tv_rate_inc);
                        tv_rate_inc.setVisibility(View.VISIBLE);
                        String tax_ledger = cur.getString(7);
                        if(tax_ledger.length() > 0) {
                            cost_per_unit += cost_per_unit * dh.getTaxPercentage(tax_ledger) / 100;
                        }
                        tv_rate_inc.setText(numberFormat.format(cost_per_unit));
                    }
                    row.addView(rowView);
                    tbMainTable.addView(row);
                } while (cur.moveToNext());
            }
            // The cursor is closed before the variable is reused for the sales query.
            cur.close();
            ////////// SALES SECTION //////////
            // Create table2 (Invoice Details)
            TableLayout tb2MainTable = (TableLayout) dialogView.findViewById(R.id.table_main2);
            tb2MainTable.setStretchAllColumns(true);

            // The same party_name argument serves as the customer filter when the dialog was
            // opened from a sales voucher.
            String customerName  = getArguments().getString("party_name");
            selection = "";
            itemHistorySelectionArgs = new String[]{itemName, getString(R.string.v_type_sales)};
            // Unlike the purchase filter, this one accepts an empty party name; it only requires
            // that the name is not null.
            if(vtype != null && vtype.equals(getString(R.string.v_type_sales))) {
                if(customerName != null){
                    selection = "AND v.debit=?";
                    itemHistorySelectionArgs = new String[]{itemName, getString(R.string.v_type_sales), customerName};
                    tvSaleDetails.setText(getString(R.string.last_5_sale_details) + ": " + customerName);
                }
            }
            // Mirrors the purchase query against the sales table. Here v.debit is aliased
            // partyName, because the customer is the debit side of a sale.
            cur = dh.db.rawQuery("SELECT p.v_id AS v_id, p.date AS date, item, sp_per_unit, v.vch_no AS vch_no, v.debit AS partyName, v.credit, ifnull(p.scheme_name,'') FROM sales p JOIN vouchers v on p.v_id=v.v_id WHERE item=? AND v_type=? "+ selection + " ORDER BY p.date DESC, p.v_id DESC LIMIT 5;", itemHistorySelectionArgs);
            if (cur.moveToFirst()) {
                do {
                    TableRow row = new TableRow(getActivity());
                    row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));

                    View rowView = getActivity().getLayoutInflater().inflate(R.layout.item_history_list_item, null);
                    TextView customer_name = (TextView) rowView.findViewById(R.id.tv_customer_name);
                    TextView tv_date = (TextView) rowView.findViewById(R.id.tv_date);
                    TextView tv_vch_no = (TextView) rowView.findViewById(R.id.tv_vch_no);
                    TextView tv_rate = (TextView) rowView.findViewById(R.id.tv_rate);

                    // Column 5 is v.debit, the customer, in this query's select list.
                    customer_name.setText(cur.getString(5));

                    tv_date.setText(dh.dateSqliteToNormal(cur.getString(cur.getColumnIndex("date"))));

                    tv_vch_no.setText(cur.getString(cur.getColumnIndex("vch_no")));

                    double sp_per_unit = cur.getDouble(cur.getColumnIndex("sp_per_unit"));
                    tv_rate.setText(numberFormat.format(sp_per_unit));

                    if(include_tax_in_rate) {
                        TextView tv_rate_inc = (TextView) rowView.findViewById(R.id.tv_rate_inc);
                        tv_rate_inc.setVisibility(View.VISIBLE);
                        // Column 7 is again the ifnull'd scheme_name, and it supplies the tax
                        // percentage added to the sale rate.
                        String tax_ledger = cur.getString(7);
                        if(tax_ledger.length() > 0) {
                            sp_per_unit += sp_per_unit * dh.getTaxPercentage(tax_ledger) / 100;
                        }
                        tv_rate_inc.setText(numberFormat.format(sp_per_unit));
                    }
                    row.addView(rowView);
                    tb2MainTable.addView(row);
                } while (cur.moveToNext());
            }
            cur.close();
            // The helper is closed only after both queries have finished with dh.db.
            dh.close();
        } else if(title.equals(getString(R.string.get_desktop_version))) {
            // Reuses the onboarding layout, swapping its heading and text and revealing the
            // desktop button and link, which the layout hides by default.
            TextView tvAppName = dialogView.findViewById(R.id.tv_app_name);
            tvAppName.setText(R.string.enhance_productivity);
            dialogView.findViewById(R.id.tv_app_text).setVisibility(View.GONE);
            Button desktop = (Button) dialogView.findViewById(R.id.bt_desktop);
            dialogView.findViewById(R.id.tv_desktop).setVisibility(View.VISIBLE);
            desktop.setVisibility(View.VISIBLE);
            desktop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A text/plain ACTION_SEND lets the user pick any sharing app to pass on the
                    // subject and download text.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Book Keeper Desktop Version");
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            "Enhance Productivity with Book Keeper Windows.\n\n" +
                            "Plenty of shortcuts to help you work faster. Sync between mobile and desktop.\n" +
                            "Print reports with any printer. \n" +
                            "Universal Search. Auto Backup & much more.\n\n" +
                            "Download link:\nhttp://download.example/desktop");
                    startActivity(sendIntent);
                }
            });

            TextView website_link = (TextView) dialogView.findViewById(R.id.tv_website_link);
            website_link.setVisibility(View.VISIBLE);
            website_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An ACTION_VIEW intent with an https Uri is handled by whichever browser the
                    // user has.
                    Intent viewIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://desktop-app.example/windows"));
                    startActivity(viewIntent);
                }
            });
        } if(title.equals(getString(R.string.settings))){
            CheckBox cbDisplayCLDropbox = dialogView.findViewById(R.id.cbDisplayLocalDropbox);
            Spinner spinnerSyncFreq = dialogView.findViewById(R.id.spinnerSyncFreq);
            Button btnSave = dialogView.findViewById(R.id.btSave);
            // The checkbox defaults to checked when the preference has never been saved.
            cbDisplayCLDropbox.setChecked(Singleton.INSTANCE.getSharedPreferences(getContext()).getBoolean("display_company_local_dropbox", true));

            // The labels double as data: the save handler parses the number back out of them, so
            // every entry except "Default" must be a number followed by " Day" or " Days".
            List<String> frequencies = new ArrayList<>();
            frequencies.add("Default");
            frequencies.add("1 Day");
            frequencies.add("2 Days");
            frequencies.add("3 Days");
            frequencies.add("5 Days");
            frequencies.add("7 Days");
            frequencies.add("10 Days");
            frequencies.add("15 Days");
            frequencies.add("20 Days");
            frequencies.add("30 Days");
            frequencies.add("45 Days");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, frequencies);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSyncFreq.setAdapter(adapter);
            // Set Current Selection
            int savedFreq = Singleton.INSTANCE.getSharedPreferences(getContext()).getInt("sync_interval_days", 0);
            int selectionIndex = 0; // Default
            // The trailing space in the prefix prevents false matches, so a saved 1 matches "1
            // Day" and not "10 Days"; a saved 5 selects "5 Days" at index 4. A saved value that no
            // label has, such as 4, leaves the selection at Default.
            for (int i = 0; i < frequencies.size(); i++) {
               String item = frequencies.get(i);
               if (savedFreq == 0 && item.equals("Default")) {
                  selectionIndex = i;
                  break;
               } else if (item.startsWith(savedFreq + " ")) {
                  // Matches "1 Day" or "5 Days"
                  selectionIndex = i;
                  break;
               }
            }
            spinnerSyncFreq.setSelection(selectionIndex);
            // Save Button Logic
            btnSave.setOnClickListener(v -> {
                // Save Checkbox State
                Singleton.INSTANCE.getSharedPreferences(getContext()).edit()
                        .putBoolean("display_company_local_dropbox", cbDisplayCLDropbox.isChecked()).apply();

                // Save Frequency
                String selectedStr = spinnerSyncFreq.getSelectedItem().toString();
                // Stripping " Days" first and then " Day" turns both "5 Days" and "1 Day" into
                // plain digits, for example "5 Days" becomes "5", which parses to 5.
                int daysToSave = 0; // Default
                if (!selectedStr.equals("Default")) {
                   // Extract number: "5 Days" -> 5
                   daysToSave = Integer.parseInt(selectedStr.replace(" Days", "").replace(" Day", ""));
                }

                // Both preferences are written with apply(), which updates the in-memory values at
                // once and writes to disk in the background; the dialog closes only on Save.
                Singleton.INSTANCE.getSharedPreferences(getContext()).edit()
                        .putInt("sync_interval_days", daysToSave).apply();

                alert.dismiss();
            });
        }
        return alert;
    }
    private void pickDatabaseFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "application/octet-stream",
                "application/x-sqlite3"
        });
        pickDbFileLauncher.launch(intent);
    }

    private void handleDbFile(Context context, Uri uri) {
        try {
            String fileName = getFileName(context, uri);
            // getFileName returns null when the provider yields no row, so the file is rejected
            // before anything is read.
            if (fileName == null) {
                Toast.makeText(context, "Invalid file!", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only files whose display name ends with this suffix are accepted. The suffix check
            // is case-sensitive.
            if (!fileName.endsWith("backUpDbForForceRefresh")) {
                Toast.makeText(context, "Please select correct backup DB file!", Toast.LENGTH_SHORT).show();
                return;
            }

            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) return;

            // The copy goes into the app's databases directory so that DataHelper can open it by
            // name; any file left from an earlier pick is removed first.
            File tempFile = context.getDatabasePath("bkwebrestore.tempRestoreDbFile");
            if (tempFile.exists()) tempFile.delete();

            FileOutputStream outputStream = new FileOutputStream(tempFile);
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the bytes actually read.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.close();

            // Now check extra values
            DataHelper dh = new DataHelper("bkwebrestore.tempRestoreDbFile", context);
            // The three settings are read from the copied file itself, not from the currently open
            // company, and the helper is closed before any checks run.
            Settings2Model m1 = dh.getSettings2ByName("companyKeyForBKWeb");
            Settings2Model m2 = dh.getSettings2ByName("BKW_Windows_timestamp");
            Settings2Model m3 = dh.getSettings2ByName("AndroidLastSyncTime");
            dh.close();

            String companyKeyForBKWeb = m1 != null ? m1.getLabel() : "";
            int lastSyncTimeStamp = 0;
            // A label is converted only when it is exactly ten characters long; otherwise the
            // timestamp stays 0, which for the first timestamp aborts the restore below.
            if (m2 != null && m2.getLabel().length() == 10) {
                lastSyncTimeStamp = BKConstants.convertStringToInt(m2.getLabel());
            }
            int lastAndroidSyncTimeStamp = 0;
            if (m3 != null && m3.getLabel().length() == 10) {
                lastAndroidSyncTimeStamp = BKConstants.convertStringToInt(m3.getLabel());
            }

            if (BKConstants.isEmpty(companyKeyForBKWeb)) {
                Toast.makeText(context, "Company Key not found in database.", Toast.LENGTH_SHORT).show();
                return;
            }

            if (lastSyncTimeStamp == 0) {
                Toast.makeText(context, "Last sync timestamp is not found.", Toast.LENGTH_SHORT).show();
                return;
            }

            HashMap<String, SearchResults> allBkwebCompaniesMap = null;
            // The company map comes only from a MultipleCompaniesActivityNew host; any other host,
            // or a map that was never filled, stops here with a message.
            if (getActivity() instanceof MultipleCompaniesActivityNew) {
                allBkwebCompaniesMap = ((MultipleCompaniesActivityNew) getActivity()).allBkwebCompaniesMap;
            }

            if (allBkwebCompaniesMap == null) {
                Toast.makeText(context, "Companies are not found.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The company key from the file must be a key in the host's map, which limits restores
            // to companies the map already holds.
            SearchResults itemAtZero = allBkwebCompaniesMap.get(companyKeyForBKWeb);

            if (itemAtZero == null) {
                Toast.makeText(context, "This company is not exist for this user.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Copies into effectively final locals so the confirmation lambda can capture them.
            int finalLastSyncTimeStamp = lastSyncTimeStamp;
            SearchResults finalItemAtZero = itemAtZero;

            DialogUtils.Companion.showDialogWithCallback2(
                    getActivity(),
                    getString(R.string.restorebkwebfile),
                    getString(R.string.restorebkwebfile_msg),
                    getString(R.string.yes),
                    getString(R.string.no),
                    () -> {
                        // The restore runs only if the user confirms. IO failures in it are
                        // reported to Crashlytics and shown in a toast, and the temporary file is
                        // then left in place.
                        try {
                            restoreBkWeb(context, tempFile, companyKeyForBKWeb, finalLastSyncTimeStamp, finalItemAtZero);
                        } catch (IOException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
            );

        } catch (Exception e) {
            // Any failure during the copy or the checks is logged, recorded and shown as a toast.
            // The dialog stays open so the user can pick another file.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Installs the validated temporary file under three names derived from the company's backup
     * time. It records the file's sync timestamp, clears the open-company database name, and
     * reopens the company list through BKConstants.
     */
    public void restoreBkWeb(Context context, File tempFile, String companyKeyForBKWeb, int lastSyncTimeStamp, SearchResults itemAtZero) throws IOException {
        // getBackupTime supplies the base database name, and the other two names are built from it
        // by adding a prefix.
        String dbName = itemAtZero.getBackupTime();
        System.out.println("Restoredb dbName->>" + dbName);
        String bkWebFileName = "bkOnline_" + dbName;
        System.out.println("Restoredb bkWebFileName->>" + bkWebFileName);
        String bkWebForceRefreshFileName = "backupForceRefresh_" + dbName;
        // SyncCompanyData gives the force-refresh copy the bkForceRefreshBackup extension.
        bkWebForceRefreshFileName = SyncCompanyData.Companion.changeExtension(bkWebForceRefreshFileName, "bkForceRefreshBackup");
        System.out.println("Restoredb bkWebForceRefreshFileName->>" + bkWebForceRefreshFileName);

        File file = context.getDatabasePath(dbName);
        File file1 = context.getDatabasePath(bkWebFileName);
        File file2 = context.getDatabasePath(bkWebForceRefreshFileName);

        // Each target is deleted and recreated empty, so the copy that follows never merges with
        // stale content.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        if (file1.exists()) {
            file1.delete();
        }
        file1.createNewFile();
        if (file2.exists()) {
            file2.delete();
        }
        file2.createNewFile();

        // All three targets receive identical copies of the same temporary file.
        BKConstants.copyFile(tempFile, file);
        BKConstants.copyFile(tempFile, file1);
        BKConstants.copyFile(tempFile, file2);

        // The sync timestamp read from the file is stored against the company key, so later syncs
        // continue from that point.
        Singleton.INSTANCE.setSyncTimeStamp(context, companyKeyForBKWeb, lastSyncTimeStamp);

        // The temporary file is deleted only after all three copies have succeeded.
        if (tempFile.exists()) {
            tempFile.delete();
        }

        // Clearing the open company's database name means no company is treated as open when the
        // list is shown again.
        Singleton.INSTANCE.getOpenCompanyPreferences(context).setDbName(null);

        Toast.makeText(context, "Company file imported successfully.", Toast.LENGTH_SHORT).show();

        BKConstants.openMultipleCompany(getActivity());
    }

    private String getFileName(Context context, Uri uri) {
        // Queries all columns of the picked document's single row and reads DISPLAY_NAME from it.
        // When the cursor is null or empty, the method returns null.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            String fileName = cursor.getString(nameIndex);
            cursor.close();
            return fileName;
        }
        return null;
    }
}
