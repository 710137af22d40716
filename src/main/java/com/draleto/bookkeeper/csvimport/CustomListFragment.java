/*
 * Forwards row taps to the host activity through ListFragmentItemClickListener, passing only the
 * row position, and keeps the tapped row checked in single-choice mode.
 */
package com.draleto.bookkeeper.csvimport;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

public class CustomListFragment extends ListFragment {

    ListFragmentItemClickListener ifaceItemClickListener;

    public interface ListFragmentItemClickListener {
        void onListFragmentItemClick(int position);
    }

    /**
     * The host activity must implement the listener; otherwise the cast fails, a toast is shown
     * and the listener stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            ifaceItemClickListener = (ListFragmentItemClickListener) activity;
        } catch (Exception e) {
            Toast.makeText(activity.getBaseContext(), "Exception", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ifaceItemClickListener.onListFragmentItemClick(position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here rather than earlier because getListView needs the created view.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

}
