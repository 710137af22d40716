/*
 * Pages through four slider fragments, created with one-based page numbers 1 to 4. Returning
 * POSITION_NONE makes every page count as changed, so notifyDataSetChanged rebuilds them all.
 */
package com.zalvimex.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvimex.VASSliderFragment;

public class VASViewPagerAdapter extends FragmentStatePagerAdapter {

    public VASViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return VASSliderFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
