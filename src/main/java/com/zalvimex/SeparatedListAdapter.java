/*
 * Flattens titled sections into one run of list positions, where each section takes one header
 * slot plus its adapter's count. getItem, getItemViewType and getView walk the sections in
 * insertion order, subtracting each section's size until the position falls inside one. Header
 * titles sit in an ArrayAdapter whose indexes follow the map's order, and addSection appends to
 * both before notifying observers.
 */
package com.zalvimex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A list made of titled sections: each addSection adds a header row (the title in the header
 * layout, a TextView) followed by the rows of its own adapter. getItem of a header is its title,
 * of a row the section adapter's item; headers are not clickable.
 */
public class SeparatedListAdapter extends BaseAdapter {
    private static final int TYPE_SECTION_HEADER = 0;

    /**
     * Keys are the section titles, and the map's insertion order fixes the order of sections on
     * screen.
     */
    private final Map<String, ListAdapter> sections = new LinkedHashMap<>();
    private final ArrayAdapter<String> headers;

    public SeparatedListAdapter(Context context, int headerLayout) {
        headers = new ArrayAdapter<>(context, headerLayout);
    }

    public void addSection(String section, ListAdapter adapter) {
        headers.add(section);
        sections.put(section, adapter);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        for (Map.Entry<String, ListAdapter> section : sections.entrySet()) {
            // Sections A with 2 rows and B with 3 give sizes 3 and 4, so 7 positions in all.
            // Position 4 passes A (4-3=1) and becomes B's row 0.
            int size = section.getValue().getCount() + 1;
            if (position == 0) return section.getKey();
            if (position < size) return section.getValue().getItem(position - 1);
            position -= size;
        }
        // Reached only for positions at or beyond getCount.
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (ListAdapter adapter : sections.values()) total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // One type for headers plus every section's own types, so sections never share a type
        // number.
        int total = 1;
        for (ListAdapter adapter : sections.values()) total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Section ranges start at 1 because 0 is the header type. If A has 2 types and B has 1,
        // A's rows get 1–2 and B's rows get 3.
        int type = 1;
        for (ListAdapter adapter : sections.values()) {
            int size = adapter.getCount() + 1;
            if (position == 0) return TYPE_SECTION_HEADER;
            if (position < size) {
                int inner = adapter.getItemViewType(position - 1);
                // IGNORE_ITEM_VIEW_TYPE is passed through unshifted so that the list still skips
                // recycling those rows.
                return inner == Adapter.IGNORE_ITEM_VIEW_TYPE ? inner : type + inner;
            }
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are shifted to 1 or more, so only header slots report 0. Out-of-range positions
        // return -1 and count as enabled.
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionIndex = 0;
        for (ListAdapter adapter : sections.values()) {
            int size = adapter.getCount() + 1;
            // sectionIndex follows the map's order, which matches the order the titles were added
            // to headers.
            if (position == 0) return headers.getView(sectionIndex, convertView, parent);
            if (position < size) return adapter.getView(position - 1, convertView, parent);
            position -= size;
            sectionIndex++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The flat position itself is used as the id.
        return position;
    }
}
