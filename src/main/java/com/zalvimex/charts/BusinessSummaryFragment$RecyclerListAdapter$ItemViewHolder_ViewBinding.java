/*
 * Wires an item view holder's text and layout fields to views found by ID in a row view, then
 * clears them on unbind so the holder no longer refers to those views.
 */
package com.zalvimex.charts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvimex.R;

public class BusinessSummaryFragment$RecyclerListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BusinessSummaryFragment.RecyclerListAdapter.ItemViewHolder target;

  public BusinessSummaryFragment$RecyclerListAdapter$ItemViewHolder_ViewBinding(
      BusinessSummaryFragment.RecyclerListAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the ID is missing from the row or the view has
    // another type.
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_price, "field 'tvItemPrice'", TextView.class);
    target.linearMain = Utils.findRequiredViewAsType(source, R.id.linear_main, "field 'linearMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BusinessSummaryFragment.RecyclerListAdapter.ItemViewHolder target = this.target;
    // A second unbind call throws here, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemName = null;
    target.tvItemPrice = null;
    target.linearMain = null;
  }
}
