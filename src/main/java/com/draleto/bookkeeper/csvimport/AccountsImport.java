/*
 * Lets the user map the columns of a chosen CSV file to account fields before import. When the
 * view is built, the file's first row is read as headers and offered in every field spinner, after
 * a leading Ignore entry. Choosing the menu item first checks that name, type and opening balance
 * each map to a different real column. It then reads the remaining rows on a background thread and
 * hands them, with each field's column index, to AccountTypeMapping. The shared reader field
 * carries the file position between these two steps, so the view must be created before the menu
 * action runs.
 */
package com.draleto.bookkeeper.csvimport;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import au.com.bytecode.opencsv.CSVReader;

import com.draleto.bookkeeper.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class AccountsImport extends Fragment {

    /**
     * Each spinner picks the CSV column for one account field; position 0 is Ignore and position k
     * means column k-1.
     */
    Spinner accountName;
    Spinner accountType;
    Spinner openingBalance;
    Spinner tax1;
    Spinner tax2;

    Spinner phone;
    Spinner address1;
    Spinner address2;
    Spinner email;
    Spinner pincodeSpinner;
    Spinner dispNameSpinner;
    Spinner creditPeriodSpinner;
    Spinner gstRegTypeSpinner;
    Spinner tax3Spinner;
    Spinner shippingAddress1spinner;
    Spinner shippingAddress2spinner;
    Spinner countrySpinner;
    Spinner stateSpinner;

    /**
     * Opened in onCreateView, which consumes the header row; the import task later reads every
     * remaining row from this same reader.
     */
    CSVReader reader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs for this fragment and can show the import
        // action.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.map_fields));
        View view = inflater.inflate(R.layout.accounts_import, null);
        String filename = null;
        Bundle bundle=getArguments();
        // From Android 11 on, the argument is expected under fileUri as a content URI string; on
        // older versions it is expected under fileName as a file path.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            filename = bundle.getString("fileUri");
        }else{
            filename = bundle.getString("fileName");
        }

        accountName = (Spinner) view.findViewById(R.id.acc_name_spinner);
        accountType = (Spinner) view.findViewById(R.id.acc_type_spinner);
        openingBalance = (Spinner) view.findViewById(R.id.balance_spinner);
        tax1 = (Spinner) view.findViewById(R.id.tax1_spinner);
        tax2 = (Spinner) view.findViewById(R.id.tax2_spinner);
        phone = (Spinner) view.findViewById(R.id.phone_spinner);
        address1 = (Spinner) view.findViewById(R.id.address_1_spinner);
        address2 = (Spinner) view.findViewById(R.id.address_2_spinner);
        email = (Spinner) view.findViewById(R.id.email_spinner);
        dispNameSpinner=(Spinner)view.findViewById(R.id.disp_name_spinner);
        creditPeriodSpinner=(Spinner)view.findViewById(R.id.credit_period_spinner);
        gstRegTypeSpinner=(Spinner)view.findViewById(R.id.gst_reg_type_spinner);
        tax3Spinner=(Spinner)view.findViewById(R.id.tax3_spinner);
        shippingAddress1spinner=(Spinner)view.findViewById(R.id.shipping_address_1_spinner);
        shippingAddress2spinner=(Spinner)view.findViewById(R.id.shipping_address_2_spinner);
        countrySpinner=(Spinner)view.findViewById(R.id.country_spinner);
        stateSpinner=(Spinner)view.findViewById(R.id.state_spinner);
        pincodeSpinner=(Spinner)view.findViewById(R.id.pincode_spinner);

        try {
            File file = new File(filename);
            /*set reader based on API level*/
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                InputStream inputStream = getContext().getContentResolver().openInputStream(Uri.parse(filename));
                reader = new CSVReader(new InputStreamReader(inputStream));
            }else{
                InputStream inputStream = new FileInputStream(file);
                reader = new CSVReader(new InputStreamReader(inputStream));
            }
            // The first row is taken as headers. Arrays.asList returns a fixed-size list, so it is
            // copied into a LinkedList to allow inserting Ignore at the front. Example: headers
            // Name,Type,Balance become Ignore,Name,Type,Balance.
            List<String> headers = new LinkedList<>(Arrays.asList(reader.readNext()));
            headers.add(0, getString(R.string.ignore));
            // One adapter is shared by all spinners, so every spinner offers the same choices and
            // a given position means the same column everywhere.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, headers);

            accountName.setAdapter(adapter);
            openingBalance.setAdapter(adapter);
            tax1.setAdapter(adapter);
            tax2.setAdapter(adapter);
            phone.setAdapter(adapter);
            address1.setAdapter(adapter);
            address2.setAdapter(adapter);
            email.setAdapter(adapter);
            accountType.setAdapter(adapter);
            dispNameSpinner.setAdapter(adapter);
            creditPeriodSpinner.setAdapter(adapter);
            gstRegTypeSpinner.setAdapter(adapter);
            tax3Spinner.setAdapter(adapter);
            shippingAddress1spinner.setAdapter(adapter);
            shippingAddress2spinner.setAdapter(adapter);
            countrySpinner.setAdapter(adapter);
            stateSpinner.setAdapter(adapter);
            pincodeSpinner.setAdapter(adapter);

        } catch (Exception file) {
            file.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView opens a new reader each time the view is made again.
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Nothing here inflates a menu, so menu_item must already be in the menu passed in; this
        // only makes it visible.
        MenuItem item = menu.findItem(R.id.menu_item);
        item.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item) {
            // Only the three required fields are checked; the other fields may stay on Ignore or
            // share columns.
            if (valuesValidated()) {
                // Reading the rows runs off the main thread while a progress dialog covers the
                // screen; the result, or null on failure, comes back on the main thread in
                // onPostExecute.
                new AsyncTask<Object, Object, List<String[]>>() {
                    ProgressDialog pd;

                    @Override
                    protected List<String[]> doInBackground(Object... params) {
                        try {
                            // The header was consumed in onCreateView, so this returns only the
                            // data rows.
                            return reader.readAll();
                        } catch (IOException io) {
                            io.printStackTrace();
                            // Null signals a read failure to onPostExecute, which then shows a
                            // toast instead of moving on.
                            return null;
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        pd = new ProgressDialog(getActivity());
                        pd.setMessage(getString(R.string.in_progress));
                        // Not cancelable, so the mapping screen cannot be used until the read
                        // finishes.
                        pd.setCancelable(false);
                        pd.setIndeterminate(true);
                        pd.show();
                    }

                    @Override
                    protected void onPostExecute(List<String[]> list) {
                        super.onPostExecute(list);
                        // After the screen turned, this fragment and its dialog went with the old
                        // screen; the new screen maps the file again.
                        if (!isAdded()) return;
                        pd.dismiss();
                        if (list != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("csv", (Serializable) list);
                            // Subtracting 1 undoes the Ignore entry at position 0. With
                            // Ignore,Name,Type,Balance, choosing Type (position 2) stores column
                            // 1, and choosing Ignore stores -1.
                            bundle.putInt("accountName", accountName.getSelectedItemPosition() - 1);
                            bundle.putInt("accountType", accountType.getSelectedItemPosition() - 1);
                            bundle.putInt("openingBalance", openingBalance.getSelectedItemPosition() - 1);
                            bundle.putInt("tax1", tax1.getSelectedItemPosition() - 1);
                            bundle.putInt("tax2", tax2.getSelectedItemPosition() - 1);
                            bundle.putInt("address1", address1.getSelectedItemPosition() - 1);
                            bundle.putInt("address2", address2.getSelectedItemPosition() - 1);
                            bundle.putInt("phone", phone.getSelectedItemPosition() - 1);
                            bundle.putInt("email", email.getSelectedItemPosition() - 1);
                            bundle.putInt("displayName", dispNameSpinner.getSelectedItemPosition() - 1);
                            bundle.putInt("creditPeriod", creditPeriodSpinner.getSelectedItemPosition() - 1);
                            bundle.putInt("gstRegType", gstRegTypeSpinner.getSelectedItemPosition() - 1);
                            bundle.putInt("tax3", tax3Spinner.getSelectedItemPosition() - 1);
                            bundle.putInt("shippingAddress1", shippingAddress1spinner.getSelectedItemPosition() - 1);
                            bundle.putInt("shippingAddress2", shippingAddress2spinner.getSelectedItemPosition() - 1);
                            bundle.putInt("country", countrySpinner.getSelectedItemPosition() - 1);
                            bundle.putInt("state", stateSpinner.getSelectedItemPosition() - 1);
                            bundle.putInt("pincode", pincodeSpinner.getSelectedItemPosition() - 1);

                            AccountTypeMapping map = new AccountTypeMapping();
                            map.setArguments(bundle);
                            // Added to the back stack so that Back returns to this mapping screen.
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragment_container, map, "tag")
                                    .addToBackStack(null)
                                    .commit();
                        } else {
                            Toast.makeText(getActivity(), "Something miserable happened", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            } else {
                // Shown when a required field is on Ignore or two required fields share a column.
                Toast.makeText(getActivity(), getString(R.string.error_msg_1), Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when account name, account type and opening balance each point to a real
     * column and no two of them point to the same one. Example: positions 1, 2 and 1 fail because
     * name and balance match, while 1, 2 and 3 pass. Positions are compared first, then each
     * selected label is compared with the Ignore string.
     */
    private boolean valuesValidated() {
        int openingBalanceValue = openingBalance.getSelectedItemPosition();
        int accountNameValue = accountName.getSelectedItemPosition();
        int accountTypeValue = accountType.getSelectedItemPosition();

        return (openingBalanceValue != accountNameValue) &&
                (accountNameValue != accountTypeValue) &&
                (openingBalanceValue != accountTypeValue) &&
                (!accountName.getSelectedItem().equals(getString(R.string.ignore))) &&
                (!accountType.getSelectedItem().equals(getString(R.string.ignore))) &&
                (!openingBalance.getSelectedItem().equals(getString(R.string.ignore)));

    }
}
