/*
 * Lets the user map each distinct account type found in parsed CSV rows to one of the ledger
 * groups stored in the database, then imports the rows as ledger accounts. onCreate drops rows
 * without a usable name or type, builds one chooser cell per distinct type and shares those cells
 * with the list adapter, whose spinners write the chosen group index back into each cell. When the
 * options item is tapped, the user picks replace or ignore for existing accounts. If any row maps
 * to the duties-and-taxes group, the names of those rows and the flag go to the host activity
 * through the listener. Otherwise importAccounts runs at once, upserting every row in the
 * background, writing a text report and showing the totals.
 */
package com.draleto.bookkeeper.csvimport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.draleto.bookkeeper.DataHelper;
import com.draleto.bookkeeper.R;
import com.draleto.bookkeeper.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountTypeMapping extends Fragment {
    ListView sv = null;
    AccountTypeMappingAdapter adapter;
    ArrayList<AccountTypeChooserCell> chooserCells;
    List<String[]> list;
    /**
     * Column indexes into each CSV row, read from the arguments; resolveGivenAccountDetails treats
     * -1 as an unmapped column, while accountName and accountType are indexed directly.
     */
    int accountName, accountType, openingBalance, address1, address2, email, phone, tax1, tax2;
    private int displayName, creditPeriod, gstRegType, tax3, shippingAddress1, shippingAddress2, country, state,
            pincode;
    List<String> bkAccTypes;
    Context c;
    DataHelper dh;
    onTaxesAccountResolveListener mCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        c = getActivity();
        Bundle extras = getArguments();
        // The rows are filtered in place below, so later steps see only rows with a name and a
        // type.
        list = (List<String[]>) extras.getSerializable("csv");
        accountName = extras.getInt("accountName");
        accountType = extras.getInt("accountType");
        openingBalance = extras.getInt("openingBalance");
        tax1 = extras.getInt("tax1");
        tax2 = extras.getInt("tax2");
        address1 = extras.getInt("address1");
        address2 = extras.getInt("address2");
        phone = extras.getInt("phone");
        email = extras.getInt("email");
        displayName = extras.getInt("displayName");
        creditPeriod = extras.getInt("creditPeriod");
        gstRegType = extras.getInt("gstRegType");
        tax3 = extras.getInt("tax3");
        shippingAddress1 = extras.getInt("shippingAddress1");
        shippingAddress2 = extras.getInt("shippingAddress2");
        country = extras.getInt("country");
        state = extras.getInt("state");
        pincode = extras.getInt("pincode");

        // Sized before the filter runs, so slots past the surviving row count stay null; the null
        // check when building cells skips them.
        String accTypesArray[] = new String[list.size()];
        chooserCells = new ArrayList<>();

        // Iterates over a copy so rows can be removed from list during the loop. Example: with
        // accountName 0 and accountType 2, a two-column row gives 2 <= 2 and is dropped, as is any
        // row whose name or type cell is blank.
        for (String[] element : new ArrayList<>(list)) {
            if (element.length <= Math.max(accountName, accountType)
                    || element[accountName].trim().length() == 0 || element[accountType].trim().length() == 0)
                list.remove(element);
        }


            for (int i = 0; i < list.size(); i++) {
                accTypesArray[i] = list.get(i)[accountType];
            }
        // The set removes duplicate types, so rows typed Debtors, Debtors and Bank yield two
        // cells. Each cell starts at group index 0, the first entry of bkAccTypes.
        Set<String> accTypes = new HashSet<>(Arrays.asList(accTypesArray));
        for (String accType : accTypes) {
            if(accType != null)
            chooserCells.add(new AccountTypeChooserCell(accType, 0));
        }
        // The database name comes from default shared preferences and is the empty string when it
        // was never stored.
        String db = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).
                getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", db);
        dh = new DataHelper(db, getActivity());

        // The order of this list matters: a cell's bkLocation is a position in it, and
        // getAccountType reads it back by that position.
        bkAccTypes = dh.getGroups();
        adapter = new AccountTypeMappingAdapter(getActivity(), R.layout.sample_ll, chooserCells, bkAccTypes);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // message naming the required interface.
            mCallBack = (onTaxesAccountResolveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onTaxesAccountResolveListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.account_type_mapping_layout, null);
        sv = (ListView) rootView.findViewById(R.id.list_view);
        sv.setAdapter(adapter);
        getActivity().setTitle(getString(R.string.map_types));
        return rootView;

    }

    /**
     * Handles any options item, and the only one this fragment sets up is the start-import item.
     * The tax account list is computed once, from the spinner choices at the moment of the tap,
     * before the dialog is shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final List<String> taxAccounts = hasTaxesAccount();
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(getString(R.string.conflict));
        builder.setMessage(getString(R.string.what_to_do_accounts_conflict));
        builder.setPositiveButton(getString(R.string.replace), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Replace: with no tax rows the import starts here; otherwise the tax names and
                // replace=true go to the host activity.
                if (taxAccounts.isEmpty())
                    importAccounts(true, null);
                else
                    mCallBack.onTaxAccountsResolved(taxAccounts, true);
            }
        });
        builder.setNegativeButton(getString(R.string.ignore), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Ignore: the same split as Replace, but it passes false so existing accounts are
                // kept.
                if (taxAccounts.isEmpty())
                    importAccounts(false, null);
                else
                    mCallBack.onTaxAccountsResolved(taxAccounts, false);
            }
        });

        builder.show();
        return true;
    }

    private List<String> hasTaxesAccount() {
        List<String> taxAccounts = new ArrayList<>();

        for (String[] element : list) {
            // Compares the group the user mapped this row's type to, not the raw CSV type, against
            // the localized duties-and-taxes group name.
            if (getAccountType(element[accountType]).equals(getString(R.string.group_duties_taxes)))
                taxAccounts.add(element[accountName]);
        }

        return taxAccounts;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Expects an item with id menu_item in the menu the activity inflates, and relabels it as
        // the import action.
        MenuItem menuItem = menu.findItem(R.id.menu_item);
        menuItem.setTitle(getString(R.string.start_import));
        menuItem.setVisible(true);
    }

    /**
     * Resolves a CSV type to a group name through the cell the user edited. Each row left in list
     * had its type added as a cell in onCreate, so the search finds a cell for those rows.
     */
    private String getAccountType(String accType) {
        int index = -1;
        for (AccountTypeChooserCell i : chooserCells) {
            if (i.accType.equals(accType)) {
                index = i.bkLocation;
                break;
            }

        }
        return bkAccTypes.get(index);
    }


    @Override
    public void onDestroy() {
        if (dh != null) {
            Log.i("On Destroy", "AccountTypeMapping");
            super.onDestroy();
            // Closes the database helper opened in onCreate.
            dh.close();
        }
    }

    /**
     * The replace flag becomes the task's single parameter and reaches insertOrUpdateLedger as
     * params[0]. taxes is searched only for rows mapped to duties and taxes, and it is null when
     * the import was started directly because no such rows existed.
     */
    public void importAccounts(final boolean replace, final List<TaxAccountMappingCell> taxes) {
        AsyncTask<Boolean, Object, String> asyncTask = new AsyncTask<Boolean, Object, String>() {
            ProgressDialog pd;

            // Exact name match against the tax mapping cells; returns null when no cell matches.
            private TaxAccountMappingCell getTaxAccount(String taxAccount) {
                for (TaxAccountMappingCell i : taxes) {
                    if (i.taxAccount.equals(taxAccount))
                        return i;
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(getActivity());
                pd.setMessage(getString(R.string.in_progress));
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected String doInBackground(Boolean... params) {
                TaxAccountMappingCell tax;
                String testData = "";
                String accName, accGroup, accOpenBalance,
                        accAddress1, accAddress2, accEmail, accGSTIN,
                        accPhone, accPAN,
                        accDisplayName, accCreditPeriod, accGSTRegType, accTIN,
                        accShippingAddress1, accShippingAddress2, accCountry, accState, accPincode;

                String status;
                int updated = 0, ignored = 0, newAcc = 0;
                // For each row: read the fields, insert the tax details when the row is a tax
                // account, normalize the registration type, upsert the ledger, then record the
                // outcome in the report and counters.
                for (String[] row : list) {
                    status = "";
                    accName = resolveGivenAccountDetails(row, accountName);
                    // The group is the ledger group chosen in the spinners, not the CSV text.
                    accGroup = getAccountType(row[accountType]);
                    accOpenBalance = resolveGivenAccountDetails(row, openingBalance);
                    accAddress1 = resolveGivenAccountDetails(row, address1);
                    accAddress2 = resolveGivenAccountDetails(row, address2);
                    accEmail = resolveGivenAccountDetails(row, email);
                    accGSTIN = resolveGivenAccountDetails(row, tax1);
                    accPhone = resolveGivenAccountDetails(row, phone);
                    accPAN = resolveGivenAccountDetails(row, tax2);
                    accDisplayName = resolveGivenAccountDetails(row, displayName);
                    accCreditPeriod = resolveGivenAccountDetails(row, creditPeriod);
                    accGSTRegType = resolveGivenAccountDetails(row, gstRegType);
                    accTIN = resolveGivenAccountDetails(row, tax3);

                    accShippingAddress1 = resolveGivenAccountDetails(row, shippingAddress1);
                    accShippingAddress2 = resolveGivenAccountDetails(row, shippingAddress2);
                    accCountry = resolveGivenAccountDetails(row, country);
                    accState =resolveGivenAccountDetails(row,state);
                    accPincode = resolveGivenAccountDetails(row, pincode);

                    // Tax accounts also get a taxes-table entry, built from the matching mapping
                    // cell, before their ledger row is written.
                    if (accGroup.equals(getString(R.string.group_duties_taxes))) {
                        tax = getTaxAccount(accName);
                        dh.insertTaxesCSV(tax.taxAccount, tax.inputCredit, tax.percent, tax.taxOn);
                    }


                    // An empty or unrecognized value, for example a blank cell, becomes the
                    // localized unknown registration type.
                    List<String> gstRegTypes = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.gstRegistrationType)));
                    // Registration types that are not in the known list fall back to "unknown"
                    if (!gstRegTypes.contains(accGSTRegType))
                        accGSTRegType = getString(R.string.gst_regn_type_unknown);

                    // 0 = updated, 1 = ignored, anything else = newly created
                    int stat = dh.insertOrUpdateLedger(accName, accAddress1,
                            accPhone, accGroup, accAddress2, accEmail, accGSTIN, accOpenBalance,
                            accPAN, params[0], accDisplayName, accCreditPeriod, accGSTRegType, accTIN,
                            accShippingAddress1, accShippingAddress2, accCountry, accState, accPincode);
                    // Builds one report line per row. Example: two new rows and one ignored row
                    // give "New:A\nNew:B\nIgnored:C\n" followed by the totals.
                    if (stat == 0) {
                        status = "Updated:" + accName + "\n";
                        testData += status;
                        updated++;
                    } else if (stat == 1) {
                        status = "Ignored:" + accName + "\n";
                        testData += status;
                        ignored++;
                    } else {
                        status = "New:" + accName + "\n";
                        testData += status;
                        newAcc++;
                    }
                }
                // The report file gets the per-account lines plus the totals, while the dialog
                // below shows only the totals.
                testData = testData + "New Accounts: " + newAcc + "\nUpdated Accounts: " + updated + "\nIgnored Accounts: " + ignored;
                writeLogFile(testData);
                status = "New Accounts: " + newAcc + "\nUpdated Accounts: " + updated + "\nIgnored Accounts: " + ignored;

                return status;
            }

            @Override
            protected void onPostExecute(String status) {
                super.onPostExecute(status);
                // Runs on the UI thread after the background loop has finished, so the dialog can
                // be dismissed and a new one built safely.
                pd.dismiss();
                Log.i("CSV", "accounts");

                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                adb.setTitle(getString(R.string.import_success));
                adb.setMessage(status);
                adb.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // OK closes the host activity, which ends the import flow.
                        getActivity().finish();
                    }
                });

                adb.setNegativeButton(getString(R.string.view_report), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //Open the report file for imported accounts
                        MimeTypeMap map = MimeTypeMap.getSingleton();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String extension = "txt";
                        String type = map.getMimeTypeFromExtension(extension);
                        // Shares the report written by writeLogFile as a content URI. FileProvider
                        // needs the given authority to be declared for a provider in the app
                        // manifest.
                        intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.zalvimex.provider", new File(Utils.getBKDirectoryPath(getActivity(), "import_report_accounts_csv.txt"))), type);
                        // The read-permission grant lets the viewer app open the content URI.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });

                adb.show();

            }
        };
        // Starts the background import, with replace as its only argument.
        asyncTask.execute(replace);

    }

    /**
     * Returns "" for an unmapped column (-1), a row too short to hold it or a blank cell, and the
     * untrimmed value otherwise.
     */
    private String resolveGivenAccountDetails(String[] row, int location) {
        // Example: location 5 on a four-column row returns "" rather than throwing.
        if (location == -1)
            return "";
        else if (location >= row.length || row[location].trim().length() == 0)
            return "";
        return row[location];
    }

    /**
     * Implemented by the host activity, which receives the names of the tax accounts and the
     * replace or ignore choice.
     */
    public interface onTaxesAccountResolveListener {

        void onTaxAccountsResolved(List<String> list, boolean replace);
    }

    private void writeLogFile(String data) {
        // Overwrites the report on each import. Any exception while writing is caught and ignored,
        // so the summary dialog still appears.
        try (FileOutputStream fos = new FileOutputStream(new File(Utils.getBKDirectoryPath(getContext(), "import_report_accounts_csv.txt")))) {

            fos.write(data.getBytes());
            fos.flush();

        } catch (Exception e) {
        }
    }


}
