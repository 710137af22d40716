/*
 * Feeds a list view with phone contacts, showing each contact's name and hiding the balance field
 * of the shared row layout, and lets the view narrow the rows by a typed search. Every read goes
 * through contactList, which the filter replaces whenever results are published. On its first pass
 * the filter copies contactList into contactListAll and searches that copy. Later searches
 * therefore start from the full set rather than from the last result.
 */
package com.zalvimex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;
import com.zalvimex.model.PhoneContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactListAdapter extends ArrayAdapter {

    /**
     * contactList is read by getCount, getItem and getView and can be replaced or set to null by
     * the filter; contactListAll is filled once, on the first filtering pass, and is the source
     * for every later search.
     */
    private List<PhoneContact> contactList, contactListAll;
    private int resource;
    private Context context;
    private ListFilter listFilter=new ListFilter();

    /**
     * Only the resource reaches the superclass, so ArrayAdapter's own storage stays empty; counts
     * and rows come from the overrides below, which read contactList.
     */
    public ContactListAdapter(@NonNull Context context, int resource,  List<PhoneContact> contactList) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.contactList = contactList;
    }

    @Override
    public PhoneContact getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public int getCount() {
        // contactList can be null after a publish, so the count falls back to 0 and the view asks
        // for no rows.
        if(null != contactList) {
            return contactList.size();
        }
        return 0;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(resource, parent, false);
        }

        TextView name = convertView.findViewById(R.id.text_view_name);
        TextView balance = convertView.findViewById(R.id.text_view_balance);

        // Contacts have no balance, so the field is hidden on every bind, which also covers
        // recycled rows.
        balance.setVisibility(View.GONE);

        if(null != contactList) {

            name.setText(contactList.get(position).getName());
        }


        return convertView;
    }

    public Filter getFilter() {
        return listFilter;
    }

    public class ListFilter extends Filter {

        private Object lock = new Object();
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // The snapshot is taken only once and holds what contactList held at the first search;
            // later changes to the caller's list are not seen by the filter.
            if(null == contactListAll) {
                synchronized (lock) {
                    contactListAll = new ArrayList<>(contactList);
                }
            }

            // An empty or null query returns the snapshot object itself, so clearing the search
            // restores every contact.
            if (constraint == null || constraint.length() == 0) {
                synchronized (lock) {
                    results.values = contactListAll;
                    results.count = contactListAll.size();
                }
            } else {
                // Query and names are both lowercased with a fixed English locale, making this a
                // case-insensitive substring test; for example "AN" matches "Daniel".
                String searchText = constraint.toString().toLowerCase(Locale.ENGLISH);

                List<PhoneContact> matchValues = new ArrayList<>();
                for (PhoneContact user : contactListAll) {

                    if (user.getName().toLowerCase(Locale.ENGLISH).contains(searchText)) {
                        matchValues.add(user);
                    }

                }

                results.values = matchValues;
                results.count = matchValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results.values != null) {
                // The published list becomes the adapter's data; a null result leaves contactList
                // null, which getCount treats as empty.
                contactList = (List<PhoneContact>) results.values;
            } else {
                contactList = null;
            }
            // With zero matches the view is told the data is invalid instead of merely changed.
            if(results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }
}
