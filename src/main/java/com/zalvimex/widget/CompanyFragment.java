/*
 * Lists company names and opens the account picker for the one tapped. onCreateView installs a
 * simple text adapter over the names passed to the constructor (kept as arguments). A click
 * replaces the fragment container with an AccountsFragment for that company and adds the step to
 * the back stack, so Back returns to this list.
 */
package com.zalvimex.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.zalvimex.R;

import java.util.ArrayList;
import java.util.List;

public class CompanyFragment extends ListFragment {

    List<String> companyNames;

    /** Used by the framework to recreate the list (screen turned); the names come back from the arguments. */
    public CompanyFragment() {
    }

    public CompanyFragment(List<String> companyNames){
       Bundle args = new Bundle();
       args.putStringArrayList("company_names", new ArrayList<>(companyNames));
       setArguments(args);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The adapter's items are the company names themselves, so the clicked item is passed on
        // as the company.
        String linkText = (String) getListAdapter().getItem(position);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AccountsFragment listAcc = new AccountsFragment(linkText);
        fragmentTransaction.replace(R.id.fragment_container, listAcc);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        companyNames = getArguments().getStringArrayList("company_names");
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, companyNames));

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
