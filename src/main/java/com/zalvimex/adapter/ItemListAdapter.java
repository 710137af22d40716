/*
 * Backs a list view of items stored as string-keyed maps, showing each item's "itemName" and
 * "unitsLeft" and filtering the items by name. When addItemOption is set, position 0 is drawn in
 * the primary colour as the add-new-item row. In that case each non-empty search builds a fresh
 * add-new entry at the front of its result. Every read uses itemDetails. The filter copies it once
 * into dataListAllItems, searches that copy and publishes the result back into itemDetails.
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
import androidx.core.content.ContextCompat;

import com.zalvimex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ItemListAdapter extends ArrayAdapter {

    /**
     * Each map must hold "itemName" and "unitsLeft" values, because getView and the filter call
     * toString on them without a null check.
     */
    private ArrayList<HashMap<String, Object>> itemDetails, dataListAllItems;
    private int resource;
    private Context context;
    private ListFilter listFilter=new ListFilter();
    private boolean addItemOption;

    /**
     * The superclass is given only the resource; rows come from itemDetails through the overrides
     * below.
     */
    public ItemListAdapter(@NonNull Context context, int resource, ArrayList<HashMap<String, Object>> itemDetails, boolean addItemOption) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.itemDetails = itemDetails;
        this.addItemOption = addItemOption;
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return itemDetails.get(position);
    }

    @Override
    public int getCount() {
        return itemDetails.size();
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(resource, parent, false);
        }

        TextView name = convertView.findViewById(R.id.text_view_name);
        TextView balance = convertView.findViewById(R.id.text_view_balance);

        // With the option on, both branches set the colour, so a recycled view never keeps the
        // add-new row's primary colour; with the option off, the colour is never set here.
        if (addItemOption) {

            if (position == 0 ) {
                name.setText(getItem(position).get("itemName").toString());
                name.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                name.setText(getItem(position).get("itemName").toString());
                name.setTextColor(ContextCompat.getColor(context, R.color.text_color_normal));
            }
        } else {

            name.setText(getItem(position).get("itemName").toString());
        }
        
        // unitsLeft is shown in the balance field; the synthetic add-new entry stores an empty
        // string there, so its balance appears blank.
        balance.setText(getItem(position).get("unitsLeft").toString());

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
                    dataListAllItems = new ArrayList<>(itemDetails);
                }
            }

            // An empty query returns the snapshot object itself, bringing back every original
            // entry.
            if (constraint == null || constraint.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                String searchText = constraint.toString().toLowerCase(Locale.ENGLISH);

                ArrayList<HashMap<String, Object>> matchValues = new ArrayList<>();

                // The add-new entry carries empty "unitsLeft" and "unitsLeftHypen" strings, so
                // getView's toString calls have values to read.
                if(addItemOption) {

                    HashMap<String, Object> item = new HashMap<>();
                    item.put("itemName",  context.getString(R.string.add_new_item));
                    item.put("unitsLeft", "");
                    item.put("unitsLeftHypen", "");

                    matchValues.add(item);
                }

                for (HashMap<String, Object> user : dataListAllItems) {

                    // Entries whose name contains the add-new-item label are skipped in every
                    // search, whether or not addItemOption is set, so only the fresh entry built
                    // above can appear. This check is case-sensitive, unlike the match below.
                    if (!user.get("itemName").toString().contains(context.getString(R.string.add_new_item))) {

                        // Case-insensitive substring match using an English locale; for example
                        // query "BOLT" matches an item named "hex bolt".
                        if (user.get("itemName").toString().toLowerCase(Locale.ENGLISH).contains(searchText)) {
                            matchValues.add(user);
                        }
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
                itemDetails = (ArrayList<HashMap<String, Object>>) results.values;
            } else {
                itemDetails = null;
            }
            // Zero results invalidate the data set, and any other count reports a change; with
            // addItemOption on, a non-empty query always yields at least one row.
            if(results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }
}
