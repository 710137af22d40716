/*
 * Gives typed access to the list_item_inventory views: a heading table, a main table, a scroll
 * view and two text views. Inflate builds the tree and hands it to bind. Bind checks each required
 * child in a fixed order and fails fast on the first one it cannot find. The batchLl field is not
 * a child; it is the root LinearLayout itself, so it and getRoot return the same object.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ListItemInventoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout batchLl;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TableLayout tableHeading;

  @NonNull
  public final TableLayout tableMain;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView tvTotalValue;

  private ListItemInventoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout batchLl,
      @NonNull ScrollView scrollView, @NonNull TableLayout tableHeading,
      @NonNull TableLayout tableMain, @NonNull TextView textView1,
      @NonNull TextView tvTotalValue) {
    this.rootView = rootView;
    this.batchLl = batchLl;
    this.scrollView = scrollView;
    this.tableHeading = tableHeading;
    this.tableMain = tableMain;
    this.textView1 = textView1;
    this.tvTotalValue = tvTotalValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root stays detached without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Attaching happens afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInventoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Taken from the root by cast rather than by id lookup, so it can never be reported missing.
      // A root that is not a LinearLayout throws ClassCastException here, before any lookup runs.
      LinearLayout batchLl = (LinearLayout) rootView;

      // The lookups run in this order. When several views are missing, the message names
      // scroll_view first, then table_heading, and so on, never a later one.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.table_heading;
      TableLayout tableHeading = ViewBindings.findChildViewById(rootView, id);
      if (tableHeading == null) {
        break missingId;
      }

      id = R.id.table_main;
      TableLayout tableMain = ViewBindings.findChildViewById(rootView, id);
      if (tableMain == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.tv_total_value;
      TextView tvTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalValue == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as batchLl.
      return new ListItemInventoryBinding((LinearLayout) rootView, batchLl, scrollView,
          tableHeading, tableMain, textView1, tvTotalValue);
    }
    // Converts the failed id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
