/*
 * Backs a spinner of unit names, drawing both the closed view and the dropdown rows with one
 * method. That method reuses the debit_credit_item_list layout with its balance field hidden. When
 * isAddNewItemRequired is set, only the first entry is drawn in the primary colour; every other
 * entry uses the normal text colour.
 */
package com.zalvimex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalvimex.R;

import java.util.List;

public class UnitsListAdapter extends ArrayAdapter<String> {

    private Context context;
    private int resource;
    private boolean isAddNewItemRequired;
    private List<String> unitList;

    public UnitsListAdapter(@NonNull Context context, int resource, boolean isAddNewItemRequired, List<String> unitList) {
        // Both getView and getDropDownView are overridden, so ArrayAdapter's own row building, and
        // the 0 passed as the text-view id, are not used for rendering.
        super(context, resource, 0, unitList);
        this.context = context;
        this.resource = resource;
        this.isAddNewItemRequired = isAddNewItemRequired;
        this.unitList = unitList;
    }

    @Override
    public String getItem(int position) {
        return unitList.get(position);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent){
        // A recycled convertView is reused as is. This works because text, colour and balance
        // visibility are all set again on every call, so no stale colour survives recycling.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.debit_credit_item_list, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.text_view_name);
        TextView tvBalance = convertView.findViewById(R.id.text_view_balance);
        tvBalance.setVisibility(View.GONE);
        // Both conditions are needed: with the flag off, position 0 gets the normal colour like
        // every other row.
        if(position == 0 && isAddNewItemRequired) {
            tvName.setText(getItem(position));
            tvName.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            tvName.setText(getItem(position));
            tvName.setTextColor(ContextCompat.getColor(context, R.color.text_color_normal));
        }
        return convertView;
    }
}
