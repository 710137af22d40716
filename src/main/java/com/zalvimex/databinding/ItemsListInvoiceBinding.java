/*
 * Wraps the items-list invoice layout in one object that holds typed references to its
 * RelativeLayout root and fifteen public view fields, so callers reach each view through a field
 * instead of repeated lookups. Control enters through inflate, which builds the view tree, or
 * through bind, which takes a tree that already exists; both paths end in bind. bind finds every
 * required child by id and only then calls the private constructor, so a binding exists only once
 * each child has been found. The fields are final and set once, and the class keeps no other
 * state.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ItemsListInvoiceBinding implements ViewBinding {
  /**
   * This is the same view object that batchLl holds; getRoot hands it out typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is not filled by a child lookup: bind assigns the root view itself here, so batchLl
   * and getRoot() return the same object for every instance.
   */
  @NonNull
  public final RelativeLayout batchLl;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final CardView btAddItem;

  @NonNull
  public final CardView cardProgress;

  @NonNull
  public final ListView listOfItems;

  @NonNull
  public final LinearLayout llSubtotal;

  @NonNull
  public final LinearLayout llTax;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final TextView tvCurSymbol;

  @NonNull
  public final TextView tvListOfItems;

  @NonNull
  public final TextView tvSubtotal;

  @NonNull
  public final TextView tvTaxAmt;

  @NonNull
  public final TextView tvTotalUnits;

  @NonNull
  public final TextView tvTotalValue;

  /**
   * The constructor is private, so instances come only from bind, which passes a non-null value
   * for every argument once its lookups have succeeded.
   */
  private ItemsListInvoiceBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout batchLl,
      @NonNull RelativeLayout bottomBar, @NonNull CardView btAddItem,
      @NonNull CardView cardProgress, @NonNull ListView listOfItems,
      @NonNull LinearLayout llSubtotal, @NonNull LinearLayout llTax,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlProgress,
      @NonNull TextView tvCurSymbol, @NonNull TextView tvListOfItems,
      @NonNull TextView tvSubtotal, @NonNull TextView tvTaxAmt, @NonNull TextView tvTotalUnits,
      @NonNull TextView tvTotalValue) {
    this.rootView = rootView;
    this.batchLl = batchLl;
    this.bottomBar = bottomBar;
    this.btAddItem = btAddItem;
    this.cardProgress = cardProgress;
    this.listOfItems = listOfItems;
    this.llSubtotal = llSubtotal;
    this.llTax = llTax;
    this.progressBar = progressBar;
    this.rlProgress = rlProgress;
    this.tvCurSymbol = tvCurSymbol;
    this.tvListOfItems = tvListOfItems;
    this.tvSubtotal = tvSubtotal;
    this.tvTaxAmt = tvTaxAmt;
    this.tvTotalUnits = tvTotalUnits;
    this.tvTotalValue = tvTotalValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This shortcut inflates without a parent, so the root gets no layout params from a container,
   * and nothing attaches it here.
   */
  @NonNull
  public static ItemsListInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is still handed to the inflater with attach set to false, so the root's layout
   * params are built for that parent; when attachToParent is true, the root is then added with
   * addView, which needs parent to be non-null.
   */
  @NonNull
  public static ItemsListInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.items_list_invoice, parent, false);
    if (attachToParent) {
      // Attaching here rather than through the inflater keeps the inflated layout as the returned
      // root instead of the parent; bind needs that, because it casts the root to RelativeLayout.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: the first id not found ends the lookups and throws NullPointerException naming it,
   * e.g. "Missing required view with ID: com.zalvimex:id/bottom_bar".
   */
  @NonNull
  public static ItemsListInvoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Casting the root also fills the batchLl field, so a root that is not a RelativeLayout
      // fails here with ClassCastException before any lookup runs.
      RelativeLayout batchLl = (RelativeLayout) rootView;

      // Each step sets id before its lookup so that, on a break, id still names the view that was
      // not found; if bottom_bar and bt_add_item exist but cardProgress does not, the block exits
      // with id equal to R.id.cardProgress.
      id = R.id.bottom_bar;
      // findChildViewById searches the views below rootView, not rootView itself. The result is
      // cast to the declared type on assignment, so a view with the right id but the wrong class
      // throws ClassCastException instead of taking the break.
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bt_add_item;
      CardView btAddItem = ViewBindings.findChildViewById(rootView, id);
      if (btAddItem == null) {
        break missingId;
      }

      id = R.id.cardProgress;
      CardView cardProgress = ViewBindings.findChildViewById(rootView, id);
      if (cardProgress == null) {
        break missingId;
      }

      id = R.id.list_of_items;
      ListView listOfItems = ViewBindings.findChildViewById(rootView, id);
      if (listOfItems == null) {
        break missingId;
      }

      id = R.id.ll_subtotal;
      LinearLayout llSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (llSubtotal == null) {
        break missingId;
      }

      id = R.id.ll_tax;
      LinearLayout llTax = ViewBindings.findChildViewById(rootView, id);
      if (llTax == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlProgress;
      RelativeLayout rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }

      id = R.id.tv_cur_symbol;
      TextView tvCurSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvCurSymbol == null) {
        break missingId;
      }

      id = R.id.tv_list_of_items;
      TextView tvListOfItems = ViewBindings.findChildViewById(rootView, id);
      if (tvListOfItems == null) {
        break missingId;
      }

      id = R.id.tv_subtotal;
      TextView tvSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotal == null) {
        break missingId;
      }

      id = R.id.tv_tax_amt;
      TextView tvTaxAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxAmt == null) {
        break missingId;
      }

      id = R.id.tv_total_units;
      TextView tvTotalUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalUnits == null) {
        break missingId;
      }

      id = R.id.tv_total_value;
      TextView tvTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalValue == null) {
        break missingId;
      }

      // This line is reached only when all fourteen lookups returned non-null views; rootView is
      // passed again as the root alongside batchLl.
      return new ItemsListInvoiceBinding((RelativeLayout) rootView, batchLl, bottomBar, btAddItem,
          cardProgress, listOfItems, llSubtotal, llTax, progressBar, rlProgress, tvCurSymbol,
          tvListOfItems, tvSubtotal, tvTaxAmt, tvTotalUnits, tvTotalValue);
    }
    // The numeric id is resolved to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, because its @NonNull return type rules null
    // out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
