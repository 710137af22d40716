/*
 * View binding for the chart_activity_main layout, holding its root RelativeLayout, a TabLayout
 * and a ViewPager. inflate creates the tree without attaching it, adds it to the parent only on
 * request, and hands it to bind. bind looks up each required child by id and builds the holder
 * only when all are found. The root view is itself activityMain, so rootView and activityMain
 * refer to the same object.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.R;
import com.google.android.material.tabs.TabLayout;

public final class ChartActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ChartActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards still applies the parent's layout
    // params, while bind receives the layout's own root rather than the parent. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.chart_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartActivityMainBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found
    int id;
    // Each lookup first stores its id in id, so breaking out of this labelled block leaves id
    // naming the view that is missing. For example, if tab_layout is found but view_pager is not,
    // the message names view_pager.
    missingId: {
      // The layout's root must be a RelativeLayout; any other root type throws ClassCastException
      // here, before any child lookup runs.
      RelativeLayout activityMain = (RelativeLayout) rootView;
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }
      return new ChartActivityMainBinding(activityMain, activityMain, tabLayout,
          viewPager);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
