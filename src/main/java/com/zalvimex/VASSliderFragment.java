/*
 * Builds one slide view with its progress bar hidden, stores the slide number from the arguments
 * as the image's content description, and opens VasActivity on a tap on either the slide or its
 * image. newInstance is the way to create it, because onCreateView requires the arguments bundle
 * that newInstance sets.
 */
package com.zalvimex;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalvimex.databinding.VasSliderLayoutBinding;
import com.zalvimex.vas.VasActivity;

/**
 * One slide of the value-added services pager (VASViewPagerAdapter), numbered from 1. A tap on
 * the slide opens the value-added services screen.
 */
public class VASSliderFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the slide number.
     */
    public static final String PARAM_NUMBER = "Number";

    public static VASSliderFragment newInstance(int number) {
        VASSliderFragment fragment = new VASSliderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_NUMBER, number);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        VasSliderLayoutBinding binding = VasSliderLayoutBinding.inflate(inflater, container, false);
        binding.progressbar.setVisibility(View.GONE);
        // requireArguments throws when the fragment was created without newInstance.
        binding.vasSliderImageView.setContentDescription(String.valueOf(requireArguments().getInt(PARAM_NUMBER)));
        binding.vasSliderView.setOnClickListener(v -> startActivity(new Intent(getActivity(), VasActivity.class)));
        // The image gets its own listener, so a tap that lands on it opens the same screen.
        binding.vasSliderImageView.setOnClickListener(v -> startActivity(new Intent(getActivity(), VasActivity.class)));
        return binding.getRoot();
    }
}
