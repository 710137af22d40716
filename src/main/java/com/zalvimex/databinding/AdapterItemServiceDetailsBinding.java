/*
 * Gives typed access to the five required children of the adapter_item_service_details layout and
 * to its RelativeLayout root. Both inflate overloads build the view tree unattached and then call
 * bind, so inflation and lookup share one path. bind checks IDs in a fixed order, linear_main
 * first and tv_total_amt last, and returns a binding only when every lookup succeeds; otherwise
 * the ID left in id names the view that stopped it.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AdapterItemServiceDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearMain;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvQtyRate;

  @NonNull
  public final TextView tvTotalAmt;

  private AdapterItemServiceDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearMain, @NonNull TextView tvDescription,
      @NonNull TextView tvItemName, @NonNull TextView tvQtyRate, @NonNull TextView tvTotalAmt) {
    this.rootView = rootView;
    this.linearMain = linearMain;
    this.tvDescription = tvDescription;
    this.tvItemName = tvItemName;
    this.tvQtyRate = tvQtyRate;
    this.tvTotalAmt = tvTotalAmt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemServiceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemServiceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it shape layout params while attachment is left to the
    // explicit addView below, keeping the returned root equal to the inflated view.
    View root = inflater.inflate(R.layout.adapter_item_service_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemServiceDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id pointing at the
    // missing view; for example, a layout without tv_qty_rate breaks after linear_main,
    // tv_description and tv_item_name were found.
    missingId: {
      id = R.id.linear_main;
      LinearLayout linearMain = ViewBindings.findChildViewById(rootView, id);
      if (linearMain == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_qty_rate;
      TextView tvQtyRate = ViewBindings.findChildViewById(rootView, id);
      if (tvQtyRate == null) {
        break missingId;
      }

      id = R.id.tv_total_amt;
      TextView tvTotalAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmt == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind needs a RelativeLayout root and throws
      // ClassCastException for any other view type.
      return new AdapterItemServiceDetailsBinding((RelativeLayout) rootView, linearMain,
          tvDescription, tvItemName, tvQtyRate, tvTotalAmt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name, for example "Missing required view with ID:
    // com.zalvimex:id/tv_description".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
