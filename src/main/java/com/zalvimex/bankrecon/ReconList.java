/*
 * Lists the saved reconciliations for one bank chosen in a spinner, and lets the user view a
 * report, delete an entry or start a new reconciliation. The spinner is filled from the bank list.
 * objects and the adapter are created only when at least one bank exists, and objects stays null
 * otherwise, which hides the spinner and the first menu item. Choosing another bank refills the
 * same objects list in place, and tapping a row opens a view-or-delete dialog keyed by that row's
 * reconciliation id.
 */
package com.zalvimex.bankrecon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalvimex.DataHelper;
import com.zalvimex.DisplayReconReport;
import com.zalvimex.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ReconList extends Fragment {

    ListView listView;
    TextView nothingView;
    MenuItem plusItem;
    DataHelper dh;
    /**
     * Stays null when there are no banks, which onCreateOptionsMenu checks; otherwise the adapter
     * wraps this list, so it is refilled in place.
     */
    List<ReconListBean> objects;
    ReconListAdapter adapter;
    Spinner bankChooser;
    /**
     * Built from preferences and passed to getReconList, which uses it to format the amounts shown
     * in each row.
     */
    NumberFormat numberFormat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String decimalPref = sharedPref.getString("noOfDecimalPref", "2");
        String currencyPref = sharedPref.getString("currencyFormatPref", "en_US");
        String[] currency = currencyPref.split("_");

        numberFormat = NumberFormat.getNumberInstance(new Locale(currency[0],
                currency[1]));
        numberFormat.setMinimumFractionDigits(Integer.valueOf(decimalPref));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(decimalPref));

        dh = ((BankReconMainActivity)getActivity()).dh;

        View view = inflater.inflate(R.layout.recon_list_view_layout, container, false);
        bankChooser = (Spinner) view.findViewById(R.id.bank_chooser_spinner);

        List<String> list = dh.getBanksList();

        listView = (ListView) view.findViewById(R.id.recon_list_lv);

        // The spinner, the list data and the adapter are set up only when at least one bank
        // exists.
        if (list != null && !list.isEmpty()) {

            bankChooser.setAdapter(new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_list_item_1, list));

            // The first load uses the spinner's current selection, which is the first bank right
            // after its adapter is set.
            objects = dh.getReconList(bankChooser.getSelectedItem().toString(), numberFormat);
            adapter = new ReconListAdapter(getActivity(), R.layout.recon_list_cell, objects);
            listView.setAdapter(adapter);
        }

        nothingView = (TextView) view.findViewById(R.id.nothing_reconed);
        nothingView.setVisibility(View.GONE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                                                    long arg3) {
                                                // pos indexes objects directly, which matches the
                                                // adapter because they share the list.
                                                showOptions(objects.get(pos).reconId);
                                            }
                                        }
        );

        // A null objects list means there are no banks, so the spinner is hidden as well; an empty
        // list means the bank has no reconciliations yet.
        if (objects == null || objects.isEmpty()) {
            listView.setVisibility(View.GONE);
            nothingView.setVisibility(View.VISIBLE);
            if (objects == null) {
                nothingView.setText(getString(R.string.no_banks));
                bankChooser.setVisibility(View.GONE);
            } else
                nothingView.setText(getString(R.string.nothing_reconed));
        } else
            listView.setVisibility(View.VISIBLE);

        bankChooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String bankName = bankChooser.getItemAtPosition(pos).toString();
                reloadReconList(bankName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    /**
     * Refills objects for the given bank and shows either the list or the empty message. The
     * adapter is notified only when the new list is not empty, because otherwise the list view is
     * hidden.
     */
    private void reloadReconList(String bankName) {
        objects.clear();
        objects.addAll(dh.getReconList(bankName, numberFormat));
        if (!objects.isEmpty()) {
            adapter.notifyDataSetChanged();
            nothingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            nothingView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The options follow a fixed order, view then delete, and the switch below relies on that
     * order.
     */
    private void showOptions(final int reconId) {
        final CharSequence[] options = {getString(R.string.view),
                getString(R.string.delete)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // take the user to the DisplayReconReport screen with the correct recon id
                        Intent intent = new Intent(getActivity(), DisplayReconReport.class);
                        // Passes the id as a string under "recon_id", the same key ReconFrag uses
                        // when it opens the report after saving.
                        intent.putExtra("recon_id", Integer.toString(reconId));
                        startActivity(intent);
                        break;
                    case 1:
                        // delete the recon and reload the list for the selected bank
                        int result = dh.deleteReconDetails(Integer.toString(reconId));
                        if (result > 0) {
                            Toast.makeText(getActivity(), getString(R.string.deleted_successfuly),
                                    Toast.LENGTH_LONG).show();
                            reloadReconList(bankChooser.getSelectedItem().toString());
                        }

                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Inflates recon_list_menu and hides its first item when objects is null, that is, when there
     * are no banks to reconcile.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.recon_list_menu, menu);

        // hide the option item if there are no banks available
        if (objects == null)
            menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_add:
                // Replaces fragment_container with BankChooserFrag and adds the change to the back
                // stack, so back returns to this list.
                BankChooserFrag bankChooserFrag = new BankChooserFrag();

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, bankChooserFrag);
                ft.addToBackStack(null);

                ft.commit();
                return true;
            case android.R.id.home :
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
