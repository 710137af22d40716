/*
 * Inflates the given row layout, or reuses a recycled row, and fills both lines through one bind
 * method for the closed view and the drop-down, so the two look alike. getPosition finds a row by
 * its first text, which lets callers select an entry by its value.
 */
package com.zalvimex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Shows TwoValues rows in a layout holding R.id.text1 and R.id.text2 (spinner and list rows; the
 * second line is hidden when empty).
 */
public class TwoLineAdapter extends ArrayAdapter<TwoValues> {
    private final int resource;
    private final LayoutInflater inflater;

    /**
     * The layout id is kept here because bind inflates it itself.
     */
    public TwoLineAdapter(@NonNull Context context, int resource, List<TwoValues> values) {
        super(context, resource, values);
        this.resource = resource;
        this.inflater = LayoutInflater.from(context);
    }

    /** Position of the row whose text1 equals value, -1 when none has it. */
    public int getPosition(String value) {
        // A linear scan from the top, so when several rows share a text1 the first one is
        // returned.
        for (int i = 0; i < getCount(); i++) {
            TwoValues item = getItem(i);
            if (item != null && item.getText1() != null && item.getText1().equals(value)) return i;
        }
        return -1;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    private View bind(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled instead of being inflated again.
        View view = convertView != null ? convertView : inflater.inflate(resource, parent, false);
        TwoValues item = getItem(position);
        TextView text1 = view.findViewById(R.id.text1);
        TextView text2 = view.findViewById(R.id.text2);
        // The null checks let layouts that lack either id still work.
        if (text1 != null) text1.setText(item == null ? "" : item.getText1());
        if (text2 != null) {
            String second = item == null ? null : item.getText2();
            text2.setText(second);
            // An empty or null second line hides the view, and any text shows it again; a recycled
            // row may have been hidden before.
            text2.setVisibility(second == null || second.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return view;
    }
}
