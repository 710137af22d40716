/*
 * Shows a fixed three-column grid of nine identical cells inflated from item_menu. onCreateView
 * builds the RecyclerView and attaches the inner adapter. The adapter binds no data, so each cell
 * appears exactly as its layout defines it.
 */
package com.zalvimex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FabMenuFragment extends Fragment {

    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fab_menu, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Three columns with nine items gives three full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        RecyclerListAdapter recyclerListAdapter = new RecyclerListAdapter(getActivity());
        recyclerView.setAdapter(recyclerListAdapter);
        return rootView;
    }

    public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> {
        Context mContext;

        public RecyclerListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The count is fixed and does not depend on any data.
            return 9;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {

        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
