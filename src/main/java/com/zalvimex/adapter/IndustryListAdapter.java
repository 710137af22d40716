/*
 * Shows industries in a RecyclerView as cards, each with a name, an icon and a tinted background,
 * and passes the tapped industry to a listener the caller supplies. It also filters the cards by a
 * search text. An industry matches when the text appears in its name, in the name of any of its
 * items or in any of its services. Binding and counting read industryList. The filter builds a
 * one-time copy in industrytListAll, searches that copy, publishes the result into industryList
 * and then calls notifyDataSetChanged.
 */
package com.zalvimex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;
import com.zalvimex.model.IndustryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IndustryListAdapter extends RecyclerView.Adapter<IndustryListAdapter.MyViewHolder>  {
    private Context context;
    /**
     * Replaced, or set to null, by each published filter result; every read in the adapter goes
     * through it.
     */
    private List<IndustryModel> industryList;
    /**
     * Filled from industryList on the first filter pass only, and the source list for every later
     * search.
     */
    private List<IndustryModel> industrytListAll;
    private ListFilter listFilter=new ListFilter();
    private OnItemClickListener onItemClickListener;

    public IndustryListAdapter(Context context, List<IndustryModel> industryList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.industryList = industryList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.different_industry_list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        holder.industryName.setText(getItem(position).getIndustryName());
        holder.imgviewIndustry.setImageResource(getItem(position).getDrawable());

        // The handler looks the item up again when the row is tapped, using the position captured
        // at bind time; a publish reports the whole set changed, which leads to rows being bound
        // again with fresh positions.
        holder.itemView.setOnClickListener((View view) -> onItemClickListener.onItemClick(getItem(position)));

        // getColor on the model is used as a colour resource id, resolved here and applied as the
        // card's background tint.
        holder.linearLayoutMain.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, getItem(position).getColor())));
    }

    @Override
    public int getItemCount() {
        return industryList.size();
    }

    public IndustryModel getItem(int position) {
        return industryList.get(position);
    }

    public Filter getFilter() {
        return listFilter;
    }

    public class ListFilter extends Filter {
        private Object lock = new Object();
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            if(null == industrytListAll) {
                synchronized (lock) {
                    industrytListAll = new ArrayList<>(industryList);
                }
            }

            // An empty query publishes the snapshot itself, so every industry comes back.
            if (constraint == null || constraint.length() == 0) {
                synchronized (lock) {
                    results.values = industrytListAll;
                    results.count = industrytListAll.size();
                }
            } else {
                String searchText = constraint.toString().toLowerCase(Locale.ENGLISH);

                List<IndustryModel> matchValues = new ArrayList<>();
                for (IndustryModel user : industrytListAll) {

                    // An industry's items and services may be null; getItem and getService return
                    // false for a null list. The three tests short-circuit, so those lists are
                    // scanned only when the name does not match.
                    List<IndustryModel.Items> itemList = user.getItemList();
                    List<String> serviceList = user.getServiceList();

                    // match on the industry name, any of its items or any of its services
                    if (user.getIndustryName().toLowerCase(Locale.ENGLISH).contains(searchText) || getItem(itemList, searchText) || getService(serviceList, searchText)) {
                        matchValues.add(user);
                    }
                }

                results.values = matchValues;
                results.count = matchValues.size();
            }
            return results;
        }
        /**
         * This two-argument getItem belongs to the filter and is separate from the adapter's
         * getItem(int). It returns true at the first item whose lowercased name contains the
         * already-lowercased query; for example query "rice" against an item "Basmati Rice" gives
         * true.
         */
        boolean getItem(List<IndustryModel.Items> data, String value) {
            if (data == null) {
                return false;
            }
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getItemName().toLowerCase(Locale.ENGLISH).contains(value)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The same substring test as getItem, applied to plain service strings.
         */
        boolean getService(List<String> data, String value) {
            if (data == null) {
                return false;
            }
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).toLowerCase(Locale.ENGLISH).contains(value)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results.values != null) {
                industryList = (List<IndustryModel>) results.values;
            } else {
                industryList = null;
            }

            // The whole data set is reported changed whatever the result size; an empty result
            // simply shows no cards.
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the three views, found once per inflated row, so that binding does not search the
     * layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView industryName;
        AppCompatImageView imgviewIndustry;
        LinearLayout linearLayoutMain;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            industryName = (TextView) itemView.findViewById(R.id.industry_name);
            imgviewIndustry = itemView.findViewById(R.id.imgviewIndustry);
            linearLayoutMain = itemView.findViewById(R.id.linear_layout_main);

        }
    }

    /**
     * Implemented by the caller and invoked from each row's click handler with the bound industry.
     */
    public interface OnItemClickListener {

        void onItemClick(IndustryModel item);
    }
}
