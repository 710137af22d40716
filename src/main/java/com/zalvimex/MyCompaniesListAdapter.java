/*
 * Fills a RecyclerView with company entries, each showing a name, a backup time, a sync or sharing
 * icon and an option icon, and reports taps to an OnItemClickListener with an operation string.
 * Two lists are kept: fullList holds every company handed in, and searchArrayList holds what is
 * displayed. The filter rebuilds the displayed list from fullList. Callers load data with
 * addCompanyToList and may reorder it with moveItemToTopAndUpdate. Binding picks icons from each
 * entry's online flag, subscription id, sync timestamp and file status.
 */
package com.zalvimex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.helper.NewUserEvent;

import java.util.ArrayList;

public class MyCompaniesListAdapter extends RecyclerView.Adapter<MyCompaniesListAdapter.ItemViewHolder> implements  Filterable{
    private OnItemClickListener onItemClickListener;
    /**
     * These are the displayed rows; positions passed to callbacks and to getItem index into this
     * list, not fullList.
     */
    private ArrayList<SearchResults> searchArrayList = null;
    private ArrayList<SearchResults> fullList = null;   // Full list used for search
    Activity mContext;
    /**
     * Read once at construction and compared against each online company's subscription id to
     * decide whether it is drawn as shared.
     */
    private String loginEmail = null;

    public MyCompaniesListAdapter(Activity context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        this.searchArrayList = new ArrayList<SearchResults>();
        this.fullList = new ArrayList<SearchResults>();
        loginEmail = BKConstants.getLoginOrAuthorizedEmail(mContext);
    }


    /**
     * A null list is ignored and the current rows stay. Otherwise both lists get the same
     * contents, which drops any active filter until it runs again. The list size is passed to
     * NewUserEvent as "Company Count" before the copy.
     */
    public void addCompanyToList(ArrayList<SearchResults> companyList){
        if(companyList != null) {
            if (mContext != null) {
                NewUserEvent.Companion.setUserProfile(mContext, "Company Count", companyList.size());
            }
            searchArrayList.clear();
            searchArrayList.addAll(companyList);
            synchronized (fullList) {
                fullList.clear();
                fullList.addAll(companyList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Removal uses equals on SearchResults and drops only the first match in each list. The entry
     * is then set to status 1, which the offline branch of onBindViewHolder draws as a green sync
     * icon, and inserted at index 0 of both lists even if the current filter had excluded it.
     */
    public void moveItemToTopAndUpdate(SearchResults results){
            synchronized (fullList) {
                fullList.remove(results);
                results.setFileStatus((short) 1);
                fullList.add(0,results);
            }
            searchArrayList.remove(results);
            searchArrayList.add(0,results);
            notifyDataSetChanged();
        }

    /**
     * Counts only displayed rows, so with an active filter this is the number of matches, not all
     * companies.
     */
    public int getNoOfCompany(){
        if(searchArrayList != null){
            return searchArrayList.size();
        }
        return 0;
    }

    public void clearCompanies(){
        if(searchArrayList != null) {
            searchArrayList.clear();
            synchronized (fullList) {
                fullList.clear();
            }
            notifyDataSetChanged();
        }
    }

    public SearchResults getItem(int position){

        return searchArrayList.get(position);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multiple_companies_list_item2, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // Rows are recycled, so the shared-by label is hidden first and shown again only for a
        // company shared from another account.
        holder.tvSharedBy.setVisibility(View.GONE);
        holder.dbName.setText(searchArrayList.get(position).getDBName());
        holder.backupTime.setText(searchArrayList.get(position).getBackupTime());
        // A non-null deletion marker turns the name red.
        if(searchArrayList.get(position).getCompanyToBeDeleted() == null){
            holder.dbName.setTextColor(ContextCompat.getColor(mContext, R.color.darkgrey));
        } else {
            holder.dbName.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }
        final short dbStatus = searchArrayList.get(position).getFileStatus();
        String lastBackupTime = searchArrayList.get(position).getBackupTime();

        // Online entries ignore the file status. If the login email and subscription id are both
        // non-empty and differ ignoring case, the shared icon is shown with the subscription id as
        // the sharer. Every other case, including ids that differ only in letter case, gets the
        // blue web icon.
        if (searchArrayList.get(position).isOnline()) {
            String subscriptionId = searchArrayList.get(position).getSubscriptionId();

            if(loginEmail != null && !loginEmail.isEmpty()){
                if(subscriptionId != null && !subscriptionId.isEmpty()){
                    if(!loginEmail.equalsIgnoreCase(subscriptionId)){
                        holder.imgSynchStatus.setImageResource(R.drawable.web_shared2);
                        holder.imgSynchStatus.setColorFilter(ContextCompat.getColor(mContext, android.R.color.transparent));

                        holder.tvSharedBy.setText(subscriptionId);
                        holder.tvSharedBy.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgSynchStatus.setImageResource(R.drawable.ic_action_web2);
                        holder.imgSynchStatus.setColorFilter(ContextCompat.getColor(mContext, android.R.color.holo_blue_dark));
                    }
                } else {
                    holder.imgSynchStatus.setImageResource(R.drawable.ic_action_web2);
                    holder.imgSynchStatus.setColorFilter(ContextCompat.getColor(mContext, android.R.color.holo_blue_dark));
                }
            } else {
                holder.imgSynchStatus.setImageResource(R.drawable.ic_action_web2);
                holder.imgSynchStatus.setColorFilter(ContextCompat.getColor(mContext, android.R.color.holo_blue_dark));
            }
            holder.imgSynchStatus.setVisibility(View.VISIBLE);
            // A stored sync timestamp of 0 gives the download icon, and a tap on that icon is then
            // reported as "itemClick" rather than "optionMenu".
            if (Singleton.INSTANCE.getSyncTimeStamp(mContext,searchArrayList.get(position).getCompanyKey()) == 0){
                holder.imgOptionMenu.setImageResource(R.drawable.ic_action_download);
            } else{
                holder.imgOptionMenu.setImageResource(R.drawable.ic_action_overflow);
            }

        } else {

            // Offline entries are drawn by file status. Status 0 hides the sync icon, 1 and 2 show
            // a green sync icon, 3 shows a grey no-sync icon and 4 shows a red sync-issue icon.
            // Only status 2 swaps the option icon for download.
            switch (dbStatus) {
                case 0:
                    holder.imgSynchStatus.setVisibility(View.GONE);
                    holder.imgOptionMenu.setImageResource(R.drawable.ic_action_overflow);

                    break;

                case 1:
                    holder.imgSynchStatus.setVisibility(View.VISIBLE);

                    holder.imgSynchStatus.setImageResource(R.drawable.sync);
                    holder.imgSynchStatus.setColorFilter(ContextCompat.getColor(mContext, R.color.green));
                    holder.imgOptionMenu.setImageResource(R.drawable.ic_action_overflow);
                    break;

                case 2:
                    holder.imgSynchStatus.setVisibility(View.VISIBLE);
                    holder.imgSynchStatus.setImageResource(R.drawable.sync);
                    holder.imgSynchStatus.setColorFilter(ContextCompat.getColor(mContext, R.color.green));
                    holder.imgOptionMenu.setImageResource(R.drawable.ic_action_download);
                    break;

                case 3:
                    holder.imgSynchStatus.setVisibility(View.VISIBLE);
                    holder.imgSynchStatus.setImageResource(R.drawable.no_sync);
                    holder.imgSynchStatus.setColorFilter(ContextCompat.getColor(mContext, android.R.color.darker_gray));

                    holder.imgOptionMenu.setImageResource(R.drawable.ic_action_overflow);
                    break;

                case 4:
                    holder.imgSynchStatus.setVisibility(View.VISIBLE);
                    holder.imgSynchStatus.setImageResource(R.drawable.sync_issue);
                    holder.imgSynchStatus.setColorFilter(ContextCompat.getColor(mContext, R.color.red));

                    holder.imgOptionMenu.setImageResource(R.drawable.ic_action_overflow);
                    break;
            }

        }

        // The handler uses the position and dbStatus captured at bind time. It repeats the online,
        // timestamp and status-2 tests used for the icon to choose the reported operation, and
        // only "optionMenu" passes the icon view as an anchor.
        holder.imgOptionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchArrayList.get(position).isOnline()) {
                    if (Singleton.INSTANCE.getSyncTimeStamp(mContext,searchArrayList.get(position).getCompanyKey()) == 0) {
                        onItemClickListener.onItemClick("itemClick", searchArrayList.get(position), position,null);
                    } else {
                        onItemClickListener.onItemClick("optionMenu", searchArrayList.get(position), position, holder.imgOptionMenu);
                    }
                } else {
                    if (dbStatus == 2) {
                        onItemClickListener.onItemClick("download", searchArrayList.get(position), position,null);

                    } else {
                        onItemClickListener.onItemClick("optionMenu", searchArrayList.get(position), position, holder.imgOptionMenu);

                    }
                }

            }
        });

        // A tap anywhere else on the row always reports "itemClick".
        holder.relativeMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick("itemClick", searchArrayList.get(position), position,null);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (searchArrayList != null) {
            return searchArrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        // performFiltering runs off the main thread and only reads fullList into a new list.
        // publishResults runs on the main thread and replaces the contents of searchArrayList
        // there.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                ArrayList<SearchResults> finalList = new ArrayList<>();

                synchronized (fullList) {
                // A null or empty query restores every company.
                if (constraint == null || constraint.length() == 0) {
                    finalList.addAll(fullList);
                } else {
                    // The query is lowercased and trimmed, then matched as a substring of the
                    // lowercased name, backup time or subscription id. For example, " Shop"
                    // becomes "shop" and matches a company named "Main Street Shop".
                    String filterPattern = constraint.toString().toLowerCase().trim();

                    for (SearchResults tags : fullList) {
                        if (tags.getDBName().toLowerCase().contains(filterPattern) ||
                                tags.getBackupTime().toLowerCase().contains(filterPattern) ||
                                tags.getSubscriptionId().toLowerCase().contains(filterPattern)) {
                            finalList.add(tags);
                        }
                    }
                }
                }

                results.values = finalList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                searchArrayList.clear();
                if (results.values != null) {
                    searchArrayList.addAll((ArrayList<SearchResults>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the row's views, looked up once for each inflated row of
     * multiple_companies_list_item2.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSynchStatus;
        ImageView imgOptionMenu;
        TextView dbName;
        TextView backupTime;
        TextView tvSharedBy;
        RelativeLayout relativeMain;

        public ItemViewHolder(View view) {
            super(view);
            imgSynchStatus = (ImageView) view.findViewById(R.id.img_synch_status);
            imgOptionMenu = (ImageView) view.findViewById(R.id.img_option_menu);
            dbName = (TextView) view.findViewById(R.id.db_name);
            backupTime = (TextView) view.findViewById(R.id.backup_time);
            tvSharedBy = (TextView)view.findViewById(R.id.tvSharedBy);
            relativeMain = (RelativeLayout)view.findViewById(R.id.relative_main);

        }
    }

    /**
     * The operation is "itemClick", "optionMenu" or "download". imgView is non-null only for
     * "optionMenu", where it is the tapped icon.
     */
    public interface OnItemClickListener {
        void onItemClick(String operation, SearchResults searchResults, int positon, ImageView imgView);
    }
}
