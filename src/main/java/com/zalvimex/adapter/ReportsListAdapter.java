/*
 * Lists report entries in a RecyclerView, colouring header rows with the app's colour code and
 * other rows white, and passes the tapped entry and its position to a listener. Position 1, and
 * position 2 when nepaliDatePref is true, holds the current date text. setDatePrefix stores the
 * date strings, and updateDatePrefix also writes new entries at those slots in both the shown list
 * and the full list. A search keeps only the searchable entries whose name matches, each preceded
 * by the last header above it, and always starts its result with a selected-period header and the
 * date rows. setDatePrefix must be called before any non-empty search, because that path unboxes
 * nepaliDatePref.
 */
package com.zalvimex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.BKConstants;
import com.zalvimex.R;
import com.zalvimex.model.ReportsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReportsListAdapter extends RecyclerView.Adapter<ReportsListAdapter.MyViewHolder>  {
    private String date, nepaliDate;
    private Context context;
    private List<ReportsModel> reportsList;
    /**
     * Set to the constructor's list itself, not a copy, so both fields name the same list until a
     * filter result is published.
     */
    private List<ReportsModel> reportsListAll;
    /**
     * A boxed flag that updateDatePrefix and each non-empty search unbox, so it has to be set
     * through setDatePrefix first.
     */
    private Boolean nepaliDatePref;
    private ListFilter listFilter=new ListFilter();
    private OnItemClickListener onItemClickListener;

    public ReportsListAdapter(Context context, List<ReportsModel> reportsList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.reportsList = reportsList;
        this.reportsListAll = reportsList;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the flag and the strings only; rows already shown keep their text until
     * updateDatePrefix or a search rebuilds them.
     */
    public void setDatePrefix(Boolean nepaliDatePref, String date, String nepaliDate) {
        this.nepaliDatePref = nepaliDatePref;
        this.date = date;
        this.nepaliDate = nepaliDate;
    }

    /**
     * The list needs at least 2 entries, or 3 with the flag on, since set throws
     * IndexOutOfBoundsException on a shorter list. Both fields are written so that a filtered view
     * and the full list stay in step; while they are still the same list, the second set just
     * repeats the first.
     */
    public void updateDatePrefix(Boolean nepaliDatePref, String date, String nepaliDate) {
        setDatePrefix(nepaliDatePref, date, nepaliDate);

        reportsList.set(1, new ReportsModel(date, false, false));
        reportsListAll.set(1, new ReportsModel(date, false, false));

        // notify date change
        notifyItemChanged(1);

        // Slot 2 is treated as a date row only when the flag is on; otherwise that entry is left
        // as it is.
        if(nepaliDatePref) {

            reportsList.set(2, new ReportsModel(nepaliDate, false, false));
            reportsListAll.set(2, new ReportsModel(nepaliDate, false, false));

            // notify nepali date change
            notifyItemChanged(2);
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_list_item2, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        holder.list_complex_title.setText(getItem(position).getName());
        // The handler reads the item again at tap time using the bound position, and passes that
        // position on as well.
        holder.itemView.setOnClickListener((View view) -> onItemClickListener.onItemClick(getItem(position), position));

        // Both branches set the background and the text colour, so a recycled holder never carries
        // header styling onto a plain row.
        if(getItem(position).getHeader()) {

            holder.layoutMain.setBackgroundColor(BKConstants.getColorCode(context));
            holder.list_complex_title.setTextColor(ContextCompat.getColor(context, R.color.white_color));

        } else {
            holder.layoutMain.setBackgroundColor(ContextCompat.getColor(context, R.color.white_color));
            holder.list_complex_title.setTextColor(ContextCompat.getColor(context, R.color.black));

        }
    }

    @Override
    public int getItemCount() {
        return reportsList.size();
    }

    public ReportsModel getItem(int position) {
        return reportsList.get(position);
    }

    public Filter getFilter() {
        return listFilter;
    }

    public class ListFilter extends Filter {
        private Object lock = new Object();
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // This is null only if the constructor received null; otherwise it already refers to
            // the full list.
            if(null == reportsListAll) {
                synchronized (lock) {
                    reportsListAll = new ArrayList<>(reportsList);
                }
            }

            // An empty query restores the full list as it is, including its own date rows.
            if (constraint == null || constraint.length() == 0) {
                synchronized (lock) {
                    results.values = reportsListAll;
                    results.count = reportsListAll.size();
                }
            } else {
                String searchText = constraint.toString().toLowerCase(Locale.ENGLISH);

                List<ReportsModel> matchValues = new ArrayList<>();

                // Every non-empty search starts with a selected-period header followed by one or
                // two date rows, so its result is never empty.
                matchValues.add(new ReportsModel(context.getString(R.string.selected_period), true, false));

                matchValues.add(new ReportsModel(date, false, false));
                if(nepaliDatePref) {
                    matchValues.add(new ReportsModel(nepaliDate, false, false));
                }

                // The scan relies on list order: each entry is grouped under the nearest header
                // above it, tracked here as the loop goes.
                ReportsModel header = null;

                for (ReportsModel user : reportsListAll) {

                    if(user.getHeader()) {
                        header = user;
                    }

                    // Only searchable entries are tested; headers and other non-searchable rows
                    // appear only as section titles above matches.
                    if(user.getSearchable()) {
                        if (user.getName().toLowerCase(Locale.ENGLISH).contains(searchText)) {

                            // keep each match under its section header
                            if (!matchValues.contains(header)) {
                                // The contains check adds a shared header only once. For example,
                                // query "sale" over header "Sales Reports", then "Sales Register",
                                // then "Sales Return" yields the header followed by both entries.
                                matchValues.add(header);
                            }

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
                reportsList = (List<ReportsModel>) results.values;
            } else {
                reportsList = null;
            }

            // A full change is reported for any result size; a non-empty query never produces an
            // empty result here.
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's views, looked up once per inflated layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView list_complex_title;
        AppCompatImageView imgLogoPro;
        RelativeLayout layoutMain;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            list_complex_title = (TextView) itemView.findViewById(R.id.list_complex_title);
            imgLogoPro = (AppCompatImageView) itemView.findViewById(R.id.imgLogoPro);
            layoutMain = itemView.findViewById(R.id.layoutMain);
        }
    }

    /**
     * Receives the tapped entry and its adapter position at click time.
     */
    public interface OnItemClickListener {

        void onItemClick(ReportsModel item, int position);
    }

}
