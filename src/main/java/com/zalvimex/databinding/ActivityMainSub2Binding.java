/*
 * Wraps the inflated activity_main_sub2 layout as typed fields: a RelativeLayout root, three text
 * views, a list and a linear layout. inflate builds the view tree and hands it to bind. bind looks
 * up each child by id and builds the object only if all five are found; otherwise it throws,
 * naming the first missing id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ActivityMainSub2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView inAppDesc;

  @NonNull
  public final TextView inAppDesc2;

  @NonNull
  public final ListView inAppList;

  @NonNull
  public final TextView inAppLoading;

  @NonNull
  public final LinearLayout reportMenu;

  private ActivityMainSub2Binding(@NonNull RelativeLayout rootView, @NonNull TextView inAppDesc,
      @NonNull TextView inAppDesc2, @NonNull ListView inAppList, @NonNull TextView inAppLoading,
      @NonNull LinearLayout reportMenu) {
    this.rootView = rootView;
    this.inAppDesc = inAppDesc;
    this.inAppDesc2 = inAppDesc2;
    this.inAppList = inAppList;
    this.inAppLoading = inAppLoading;
    this.reportMenu = reportMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainSub2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainSub2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the addView below is the only attach step; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_main_sub2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainSub2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on a break id still holds the view that was
    // missing; lookups stop at the first null.
    missingId: {
      id = R.id.inAppDesc;
      TextView inAppDesc = ViewBindings.findChildViewById(rootView, id);
      if (inAppDesc == null) {
        break missingId;
      }

      id = R.id.inAppDesc2;
      TextView inAppDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (inAppDesc2 == null) {
        break missingId;
      }

      id = R.id.inAppList;
      ListView inAppList = ViewBindings.findChildViewById(rootView, id);
      if (inAppList == null) {
        break missingId;
      }

      id = R.id.inAppLoading;
      TextView inAppLoading = ViewBindings.findChildViewById(rootView, id);
      if (inAppLoading == null) {
        break missingId;
      }

      id = R.id.report_menu;
      LinearLayout reportMenu = ViewBindings.findChildViewById(rootView, id);
      if (reportMenu == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMainSub2Binding((RelativeLayout) rootView, inAppDesc, inAppDesc2, inAppList,
          inAppLoading, reportMenu);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing report_menu
    // gives a message ending in id/report_menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
