/*
 * Binds the warehouse_allocation_list_item layout, which holds an editable quantity field and a
 * warehouse name label. bind resolves the two children in order, quantity first, then wraps them
 * with the LinearLayout root. The inflate overloads build the tree and pass it to bind.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class WarehouseAllocationListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etWarehouseQty;

  @NonNull
  public final TextView tvWarehouseName;

  private WarehouseAllocationListItemBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etWarehouseQty, @NonNull TextView tvWarehouseName) {
    this.rootView = rootView;
    this.etWarehouseQty = etWarehouseQty;
    this.tvWarehouseName = tvWarehouseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarehouseAllocationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarehouseAllocationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, and attaching happens in the next step. This way bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.warehouse_allocation_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarehouseAllocationListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.et_warehouse_qty;
      EditText etWarehouseQty = ViewBindings.findChildViewById(rootView, id);
      // Breaking here leaves id at R.id.et_warehouse_qty, so the exception names the quantity
      // field. The name label is never searched, even if it is also absent.
      if (etWarehouseQty == null) {
        break missingId;
      }

      id = R.id.tv_warehouse_name;
      TextView tvWarehouseName = ViewBindings.findChildViewById(rootView, id);
      if (tvWarehouseName == null) {
        break missingId;
      }

      // Requires a LinearLayout root, and other root types throw ClassCastException.
      return new WarehouseAllocationListItemBinding((LinearLayout) rootView, etWarehouseQty,
          tvWarehouseName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
