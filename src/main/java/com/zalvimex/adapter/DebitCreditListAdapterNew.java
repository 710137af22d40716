/*
 * Backs a list view of debit and credit accounts, each row showing a name and a balance, with
 * group rows in upper-case bold and an optional first row that offers adding a new party. Rows are
 * read from groupList. The filter keeps a one-time copy in dataListAllItems, searches that copy by
 * name and publishes a new list into groupList. When displayNewCustomerTxt is set, getView styles
 * position 0 as the add-new row, and each search with a non-empty query puts a synthetic add-new
 * entry at the front of its result.
 */
package com.zalvimex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalvimex.DebitCreditListAccount;
import com.zalvimex.R;

import java.util.ArrayList;
import java.util.Locale;

public class DebitCreditListAdapterNew extends ArrayAdapter {

    Context context;
    /**
     * groupList is replaced by each published filter result; dataListAllItems is copied from
     * groupList on the first filter pass and is the source for all later searches.
     */
    ArrayList<DebitCreditListAccount> groupList, dataListAllItems;
    int resource;
    /**
     * When true, getView renders position 0 with its display name in the primary colour, and each
     * non-empty search places an add-new entry at that position.
     */
    boolean displayNewCustomerTxt;
    private ListFilter listFilter=new ListFilter();

    /**
     * The superclass gets no items; getCount and getItem read groupList directly.
     */
    public DebitCreditListAdapterNew(Context context, int resource, ArrayList<DebitCreditListAccount> groupList, boolean displayNewCustomerTxt) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.groupList = groupList;
        this.displayNewCustomerTxt = displayNewCustomerTxt;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public DebitCreditListAccount getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(resource, parent, false);
        }

        TextView name = convertView.findViewById(R.id.text_view_name);
        TextView balance = convertView.findViewById(R.id.text_view_balance);

        // The add-new row uses getDisplayName rather than getName and is drawn in the primary
        // colour. Every other row resets its typeface and colour because a recycled view may still
        // carry the add-new styling.
        if (position == 0 && displayNewCustomerTxt) {
            name.setText(getItem(position).getDisplayName());
            name.setTypeface(null, Typeface.NORMAL);
            name.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {

            if(getItem(position).isGroup()) {

                // Group rows are upper-cased and bold, so "cash" is shown as "CASH".
                name.setText(getItem(position).getName().toUpperCase());
                name.setTypeface(null, Typeface.BOLD);
            } else {
                name.setText(getItem(position).getName());
                name.setTypeface(null, Typeface.NORMAL);
            }
            name.setTextColor(ContextCompat.getColor(context, R.color.text_color_normal));
        }

        // The balance is set for every row, including the add-new row.
        balance.setText(getItem(position).getBalance());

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

            if(null == dataListAllItems) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<>(groupList);
                }
            }

            if (constraint == null || constraint.length() == 0) {
                synchronized (lock) {
                    // An empty query returns the snapshot object itself, which restores the full
                    // original list.
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                String searchText = constraint.toString().toLowerCase(Locale.ENGLISH);

                ArrayList<DebitCreditListAccount> matchValues = new ArrayList<>();

                // The add-new entry goes in before any match and is never tested against the
                // query, so with this option a non-empty search always returns at least one row.
                if(displayNewCustomerTxt) {
                    matchValues.add(new DebitCreditListAccount("", "", context.getString(R.string.add_new_party), ""));
                }

                // Both sides are lowercased with an English locale, making this a case-insensitive
                // substring test on getName; for example "ban" matches "Bank Loan".
                for (DebitCreditListAccount user : dataListAllItems) {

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
                groupList = (ArrayList<DebitCreditListAccount>) results.values;
            } else {
                groupList = null;
            }
            // Zero results invalidate the data set; any other count just tells the view that the
            // data changed.
            if(results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }
}
