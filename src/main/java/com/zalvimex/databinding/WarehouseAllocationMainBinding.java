/*
 * Binds the warehouse_allocation_main layout: a card, a table and two text views for balance and
 * total quantity. Inflating passes the new root to bind, which must find all four children before
 * a binding is built. A missing child aborts with an exception, so a returned binding never holds
 * a null field.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class WarehouseAllocationMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardOutstanding;

  @NonNull
  public final TableLayout tableMain;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvTotalQty;

  private WarehouseAllocationMainBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardOutstanding, @NonNull TableLayout tableMain,
      @NonNull TextView tvBalance, @NonNull TextView tvTotalQty) {
    this.rootView = rootView;
    this.cardOutstanding = cardOutstanding;
    this.tableMain = tableMain;
    this.tvBalance = tvBalance;
    this.tvTotalQty = tvTotalQty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarehouseAllocationMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarehouseAllocationMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root instead of parent, which bind
    // needs. The optional addView below then attaches it, and that step requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.warehouse_allocation_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarehouseAllocationMainBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block acts as a single exit for failures. Each break skips the constructor and
    // lands on the error path with id set to the lookup that failed.
    missingId: {
      id = R.id.card_outstanding;
      CardView cardOutstanding = ViewBindings.findChildViewById(rootView, id);
      if (cardOutstanding == null) {
        break missingId;
      }

      id = R.id.table_main;
      TableLayout tableMain = ViewBindings.findChildViewById(rootView, id);
      if (tableMain == null) {
        break missingId;
      }

      // Lookups run in this order. If the card and table are found but tvBalance is absent, the
      // message names tvBalance, and tvTotalQty is never checked.
      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvTotalQty;
      TextView tvTotalQty = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalQty == null) {
        break missingId;
      }

      return new WarehouseAllocationMainBinding((LinearLayout) rootView, cardOutstanding, tableMain,
          tvBalance, tvTotalQty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
