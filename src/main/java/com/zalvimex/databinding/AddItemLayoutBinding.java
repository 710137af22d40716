/*
 * Binds the views of the add_item_layout resource to typed final fields so callers reach each one
 * without their own findViewById calls. Either inflate overload creates the layout and hands its
 * root to bind. bind looks up thirteen child IDs in a fixed order and builds the object only when
 * every one is found. The first absent ID stops the search and is reported by its resource name in
 * a NullPointerException, so a partly bound object never exists. All fields are set once in the
 * private constructor and never change.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public final class AddItemLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind casts the given
   * view to RelativeLayout, so it never holds another view type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etAddTax;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etItemName;

  @NonNull
  public final EditText etRate;

  @NonNull
  public final ImageButton ibAddQty;

  @NonNull
  public final ImageButton ibReduceQty;

  @NonNull
  public final TextInputLayout tilItemName;

  @NonNull
  public final TextInputLayout tipAddTax;

  @NonNull
  public final TextView tvAddTax;

  @NonNull
  public final TextView tvItemQty;

  @NonNull
  public final TextView tvRemoveItem;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalHide;

  private AddItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull EditText etAddTax,
      @NonNull EditText etDescription, @NonNull EditText etItemName, @NonNull EditText etRate,
      @NonNull ImageButton ibAddQty, @NonNull ImageButton ibReduceQty,
      @NonNull TextInputLayout tilItemName, @NonNull TextInputLayout tipAddTax,
      @NonNull TextView tvAddTax, @NonNull TextView tvItemQty, @NonNull TextView tvRemoveItem,
      @NonNull TextView tvTotal, @NonNull TextView tvTotalHide) {
    this.rootView = rootView;
    this.etAddTax = etAddTax;
    this.etDescription = etDescription;
    this.etItemName = etItemName;
    this.etRate = etRate;
    this.ibAddQty = ibAddQty;
    this.ibReduceQty = ibReduceQty;
    this.tilItemName = tilItemName;
    this.tipAddTax = tipAddTax;
    this.tvAddTax = tvAddTax;
    this.tvItemQty = tvItemQty;
    this.tvRemoveItem = tvRemoveItem;
    this.tvTotal = tvTotal;
    this.tvTotalHide = tvTotalHide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true LayoutInflater returns the parent
    // instead of the inflated root, and bind would then search the wrong view. Passing parent
    // still lets the root get layout params made for that container.
    View root = inflater.inflate(R.layout.add_item_layout, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit. Each step stores its ID in id before
    // searching, so after a break id still names the missing view. For example, if et_add_tax is
    // found but et_description is not, the break leaves id equal to R.id.et_description and the
    // message names that entry.
    missingId: {
      id = R.id.et_add_tax;
      EditText etAddTax = ViewBindings.findChildViewById(rootView, id);
      if (etAddTax == null) {
        break missingId;
      }

      id = R.id.et_description;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.et_item_name;
      EditText etItemName = ViewBindings.findChildViewById(rootView, id);
      if (etItemName == null) {
        break missingId;
      }

      id = R.id.et_rate;
      EditText etRate = ViewBindings.findChildViewById(rootView, id);
      if (etRate == null) {
        break missingId;
      }

      id = R.id.ib_add_qty;
      ImageButton ibAddQty = ViewBindings.findChildViewById(rootView, id);
      if (ibAddQty == null) {
        break missingId;
      }

      id = R.id.ib_reduce_qty;
      ImageButton ibReduceQty = ViewBindings.findChildViewById(rootView, id);
      if (ibReduceQty == null) {
        break missingId;
      }

      id = R.id.til_item_name;
      TextInputLayout tilItemName = ViewBindings.findChildViewById(rootView, id);
      if (tilItemName == null) {
        break missingId;
      }

      id = R.id.tip_add_tax;
      TextInputLayout tipAddTax = ViewBindings.findChildViewById(rootView, id);
      if (tipAddTax == null) {
        break missingId;
      }

      id = R.id.tv_add_tax;
      TextView tvAddTax = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTax == null) {
        break missingId;
      }

      id = R.id.tv_item_qty;
      TextView tvItemQty = ViewBindings.findChildViewById(rootView, id);
      if (tvItemQty == null) {
        break missingId;
      }

      id = R.id.tv_remove_item;
      TextView tvRemoveItem = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveItem == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_hide;
      TextView tvTotalHide = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalHide == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded.
      return new AddItemLayoutBinding((RelativeLayout) rootView, etAddTax, etDescription,
          etItemName, etRate, ibAddQty, ibReduceQty, tilItemName, tipAddTax, tvAddTax, tvItemQty,
          tvRemoveItem, tvTotal, tvTotalHide);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
