/*
 * Holds typed references to the views of the bottom_sheet_inventory_filter_dialog layout, so
 * callers can reach its checkboxes, spinners, row layouts, icons and labels without repeated
 * lookups. Instances come only from bind: either directly on an already inflated view, or through
 * the inflate overloads, which inflate the layout and then call bind. bind looks up each required
 * child by id in a fixed order and hands them all to the private constructor, which stores them in
 * final fields. If any child is absent, bind throws instead of returning a partial binding, and
 * getRoot returns the RelativeLayout the lookups were made against.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * A constructed instance always has all 38 public view fields plus the root set, since bind only
 * reaches the constructor after every lookup succeeded.
 */
public final class BottomSheetInventoryFilterDialogBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to RelativeLayout; it is reachable from outside only
   * through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field below, this is assigned once in the constructor and never reassigned,
   * so callers can hold on to it for the life of the binding.
   */
  @NonNull
  public final CardView btnApply;

  /**
   * The three checkboxes are exposed as plain CheckBox; reading or changing their checked state is
   * left to the caller.
   */
  @NonNull
  public final CheckBox cbDisplayItemImage;

  @NonNull
  public final CheckBox cbDisplayPurchasePrice;

  @NonNull
  public final CheckBox cbDisplaySalePrice;

  /**
   * The nine ImageView fields pair by name with the nine LinearLayout and nine AppCompatTextView
   * fields that follow, one of each per filter row.
   */
  @NonNull
  public final ImageView imgActiveItems;

  @NonNull
  public final ImageView imgEditActiveInactiveItem;

  @NonNull
  public final ImageView imgInStock;

  @NonNull
  public final ImageView imgInactiveItem;

  @NonNull
  public final ImageView imgLowStock;

  @NonNull
  public final ImageView imgNotInStock;

  @NonNull
  public final ImageView imgServices;

  @NonNull
  public final ImageView imgUnitOfMeasure;

  @NonNull
  public final ImageView imgWareHouse;

  @NonNull
  public final LinearLayout llActiveItems;

  @NonNull
  public final LinearLayout llEditActiveInactiveItem;

  @NonNull
  public final LinearLayout llInStock;

  @NonNull
  public final LinearLayout llInactiveItem;

  @NonNull
  public final LinearLayout llLowStock;

  @NonNull
  public final LinearLayout llNotInStock;

  @NonNull
  public final LinearLayout llServices;

  @NonNull
  public final LinearLayout llUnitOfMeasure;

  @NonNull
  public final LinearLayout llWareHouse;

  /**
   * The two RelativeLayout children are separate from rootView, although they share its type.
   */
  @NonNull
  public final RelativeLayout rlPurchase;

  @NonNull
  public final RelativeLayout rlSale;

  /**
   * All three spinners are AppCompatSpinner; their adapters and selection listeners are not set
   * here.
   */
  @NonNull
  public final AppCompatSpinner spPurchasePrice;

  @NonNull
  public final AppCompatSpinner spSalePrice;

  @NonNull
  public final AppCompatSpinner spSortBy;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final AppCompatTextView tvActiveItems;

  @NonNull
  public final AppCompatTextView tvEditActiveInactiveItem;

  @NonNull
  public final AppCompatTextView tvInStock;

  @NonNull
  public final AppCompatTextView tvInactiveItem;

  @NonNull
  public final AppCompatTextView tvLowStock;

  @NonNull
  public final AppCompatTextView tvNotInStock;

  @NonNull
  public final AppCompatTextView tvServices;

  @NonNull
  public final AppCompatTextView tvUnitOfMeasure;

  @NonNull
  public final AppCompatTextView tvWareHouse;

  @NonNull
  public final View view1;

  /**
   * Private so that bind is the only way to build an instance; arguments are matched by position,
   * and many share a type, so swapping two ImageView or AppCompatTextView arguments would still
   * compile but attach the wrong view to a field.
   */
  private BottomSheetInventoryFilterDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView btnApply, @NonNull CheckBox cbDisplayItemImage,
      @NonNull CheckBox cbDisplayPurchasePrice, @NonNull CheckBox cbDisplaySalePrice,
      @NonNull ImageView imgActiveItems, @NonNull ImageView imgEditActiveInactiveItem,
      @NonNull ImageView imgInStock, @NonNull ImageView imgInactiveItem,
      @NonNull ImageView imgLowStock, @NonNull ImageView imgNotInStock,
      @NonNull ImageView imgServices, @NonNull ImageView imgUnitOfMeasure,
      @NonNull ImageView imgWareHouse, @NonNull LinearLayout llActiveItems,
      @NonNull LinearLayout llEditActiveInactiveItem, @NonNull LinearLayout llInStock,
      @NonNull LinearLayout llInactiveItem, @NonNull LinearLayout llLowStock,
      @NonNull LinearLayout llNotInStock, @NonNull LinearLayout llServices,
      @NonNull LinearLayout llUnitOfMeasure, @NonNull LinearLayout llWareHouse,
      @NonNull RelativeLayout rlPurchase, @NonNull RelativeLayout rlSale,
      @NonNull AppCompatSpinner spPurchasePrice, @NonNull AppCompatSpinner spSalePrice,
      @NonNull AppCompatSpinner spSortBy, @NonNull TextView tv1,
      @NonNull AppCompatTextView tvActiveItems, @NonNull AppCompatTextView tvEditActiveInactiveItem,
      @NonNull AppCompatTextView tvInStock, @NonNull AppCompatTextView tvInactiveItem,
      @NonNull AppCompatTextView tvLowStock, @NonNull AppCompatTextView tvNotInStock,
      @NonNull AppCompatTextView tvServices, @NonNull AppCompatTextView tvUnitOfMeasure,
      @NonNull AppCompatTextView tvWareHouse, @NonNull View view1) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.cbDisplayItemImage = cbDisplayItemImage;
    this.cbDisplayPurchasePrice = cbDisplayPurchasePrice;
    this.cbDisplaySalePrice = cbDisplaySalePrice;
    this.imgActiveItems = imgActiveItems;
    this.imgEditActiveInactiveItem = imgEditActiveInactiveItem;
    this.imgInStock = imgInStock;
    this.imgInactiveItem = imgInactiveItem;
    this.imgLowStock = imgLowStock;
    this.imgNotInStock = imgNotInStock;
    this.imgServices = imgServices;
    this.imgUnitOfMeasure = imgUnitOfMeasure;
    this.imgWareHouse = imgWareHouse;
    this.llActiveItems = llActiveItems;
    this.llEditActiveInactiveItem = llEditActiveInactiveItem;
    this.llInStock = llInStock;
    this.llInactiveItem = llInactiveItem;
    this.llLowStock = llLowStock;
    this.llNotInStock = llNotInStock;
    this.llServices = llServices;
    this.llUnitOfMeasure = llUnitOfMeasure;
    this.llWareHouse = llWareHouse;
    this.rlPurchase = rlPurchase;
    this.rlSale = rlSale;
    this.spPurchasePrice = spPurchasePrice;
    this.spSalePrice = spSalePrice;
    this.spSortBy = spSortBy;
    this.tv1 = tv1;
    this.tvActiveItems = tvActiveItems;
    this.tvEditActiveInactiveItem = tvEditActiveInactiveItem;
    this.tvInStock = tvInStock;
    this.tvInactiveItem = tvInactiveItem;
    this.tvLowStock = tvLowStock;
    this.tvNotInStock = tvNotInStock;
    this.tvServices = tvServices;
    this.tvUnitOfMeasure = tvUnitOfMeasure;
    this.tvWareHouse = tvWareHouse;
    this.view1 = view1;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout params from the XML are not
   * resolved against any parent.
   */
  @NonNull
  public static BottomSheetInventoryFilterDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static BottomSheetInventoryFilterDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent; parent, when given, only supplies layout params, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.bottom_sheet_inventory_filter_dialog, parent, false);
    if (attachToParent) {
      // Adds the root after inflation so the same root object is what bind receives in both
      // branches.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already contains the layout's ids, not only on one produced by inflate;
   * the lookups run in declaration order and the first missing id ends the search.
   */
  @NonNull
  public static BottomSheetInventoryFilterDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Leaving this labeled block with break skips the return and falls through to the throw,
    // carrying the id of the view that was not found.
    missingId: {
      // id is assigned before each lookup so that, on a break, it still holds the id that failed.
      id = R.id.btnApply;
      CardView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      // For example, if btnApply is found but cbDisplayItemImage is not, id is
      // R.id.cbDisplayItemImage at the break and that name ends up in the exception message.
      id = R.id.cbDisplayItemImage;
      CheckBox cbDisplayItemImage = ViewBindings.findChildViewById(rootView, id);
      if (cbDisplayItemImage == null) {
        break missingId;
      }

      id = R.id.cbDisplayPurchasePrice;
      CheckBox cbDisplayPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (cbDisplayPurchasePrice == null) {
        break missingId;
      }

      id = R.id.cbDisplaySalePrice;
      CheckBox cbDisplaySalePrice = ViewBindings.findChildViewById(rootView, id);
      if (cbDisplaySalePrice == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is assigned as ImageView without an explicit
      // cast; a view of another type under this id would fail at the assignment.
      id = R.id.imgActiveItems;
      ImageView imgActiveItems = ViewBindings.findChildViewById(rootView, id);
      if (imgActiveItems == null) {
        break missingId;
      }

      id = R.id.imgEditActiveInactiveItem;
      ImageView imgEditActiveInactiveItem = ViewBindings.findChildViewById(rootView, id);
      if (imgEditActiveInactiveItem == null) {
        break missingId;
      }

      id = R.id.imgInStock;
      ImageView imgInStock = ViewBindings.findChildViewById(rootView, id);
      if (imgInStock == null) {
        break missingId;
      }

      id = R.id.imgInactiveItem;
      ImageView imgInactiveItem = ViewBindings.findChildViewById(rootView, id);
      if (imgInactiveItem == null) {
        break missingId;
      }

      id = R.id.imgLowStock;
      ImageView imgLowStock = ViewBindings.findChildViewById(rootView, id);
      if (imgLowStock == null) {
        break missingId;
      }

      id = R.id.imgNotInStock;
      ImageView imgNotInStock = ViewBindings.findChildViewById(rootView, id);
      if (imgNotInStock == null) {
        break missingId;
      }

      id = R.id.imgServices;
      ImageView imgServices = ViewBindings.findChildViewById(rootView, id);
      if (imgServices == null) {
        break missingId;
      }

      id = R.id.imgUnitOfMeasure;
      ImageView imgUnitOfMeasure = ViewBindings.findChildViewById(rootView, id);
      if (imgUnitOfMeasure == null) {
        break missingId;
      }

      id = R.id.imgWareHouse;
      ImageView imgWareHouse = ViewBindings.findChildViewById(rootView, id);
      if (imgWareHouse == null) {
        break missingId;
      }

      // The row LinearLayouts are checked after all icons, so when several views are missing, the
      // icon ids are reported first.
      id = R.id.llActiveItems;
      LinearLayout llActiveItems = ViewBindings.findChildViewById(rootView, id);
      if (llActiveItems == null) {
        break missingId;
      }

      id = R.id.llEditActiveInactiveItem;
      LinearLayout llEditActiveInactiveItem = ViewBindings.findChildViewById(rootView, id);
      if (llEditActiveInactiveItem == null) {
        break missingId;
      }

      id = R.id.llInStock;
      LinearLayout llInStock = ViewBindings.findChildViewById(rootView, id);
      if (llInStock == null) {
        break missingId;
      }

      id = R.id.llInactiveItem;
      LinearLayout llInactiveItem = ViewBindings.findChildViewById(rootView, id);
      if (llInactiveItem == null) {
        break missingId;
      }

      id = R.id.llLowStock;
      LinearLayout llLowStock = ViewBindings.findChildViewById(rootView, id);
      if (llLowStock == null) {
        break missingId;
      }

      id = R.id.llNotInStock;
      LinearLayout llNotInStock = ViewBindings.findChildViewById(rootView, id);
      if (llNotInStock == null) {
        break missingId;
      }

      id = R.id.llServices;
      LinearLayout llServices = ViewBindings.findChildViewById(rootView, id);
      if (llServices == null) {
        break missingId;
      }

      id = R.id.llUnitOfMeasure;
      LinearLayout llUnitOfMeasure = ViewBindings.findChildViewById(rootView, id);
      if (llUnitOfMeasure == null) {
        break missingId;
      }

      id = R.id.llWareHouse;
      LinearLayout llWareHouse = ViewBindings.findChildViewById(rootView, id);
      if (llWareHouse == null) {
        break missingId;
      }

      // Both RelativeLayout children are looked up inside rootView like every other view.
      id = R.id.rlPurchase;
      RelativeLayout rlPurchase = ViewBindings.findChildViewById(rootView, id);
      if (rlPurchase == null) {
        break missingId;
      }

      id = R.id.rlSale;
      RelativeLayout rlSale = ViewBindings.findChildViewById(rootView, id);
      if (rlSale == null) {
        break missingId;
      }

      // The spinner lookups follow the same pattern; none of them is optional.
      id = R.id.spPurchasePrice;
      AppCompatSpinner spPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (spPurchasePrice == null) {
        break missingId;
      }

      id = R.id.spSalePrice;
      AppCompatSpinner spSalePrice = ViewBindings.findChildViewById(rootView, id);
      if (spSalePrice == null) {
        break missingId;
      }

      id = R.id.spSortBy;
      AppCompatSpinner spSortBy = ViewBindings.findChildViewById(rootView, id);
      if (spSortBy == null) {
        break missingId;
      }

      // Looked up under its own id like the others; the name is used as it stands.
      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tvActiveItems;
      AppCompatTextView tvActiveItems = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveItems == null) {
        break missingId;
      }

      id = R.id.tvEditActiveInactiveItem;
      AppCompatTextView tvEditActiveInactiveItem = ViewBindings.findChildViewById(rootView, id);
      if (tvEditActiveInactiveItem == null) {
        break missingId;
      }

      id = R.id.tvInStock;
      AppCompatTextView tvInStock = ViewBindings.findChildViewById(rootView, id);
      if (tvInStock == null) {
        break missingId;
      }

      id = R.id.tvInactiveItem;
      AppCompatTextView tvInactiveItem = ViewBindings.findChildViewById(rootView, id);
      if (tvInactiveItem == null) {
        break missingId;
      }

      id = R.id.tvLowStock;
      AppCompatTextView tvLowStock = ViewBindings.findChildViewById(rootView, id);
      if (tvLowStock == null) {
        break missingId;
      }

      id = R.id.tvNotInStock;
      AppCompatTextView tvNotInStock = ViewBindings.findChildViewById(rootView, id);
      if (tvNotInStock == null) {
        break missingId;
      }

      id = R.id.tvServices;
      AppCompatTextView tvServices = ViewBindings.findChildViewById(rootView, id);
      if (tvServices == null) {
        break missingId;
      }

      id = R.id.tvUnitOfMeasure;
      AppCompatTextView tvUnitOfMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitOfMeasure == null) {
        break missingId;
      }

      id = R.id.tvWareHouse;
      AppCompatTextView tvWareHouse = ViewBindings.findChildViewById(rootView, id);
      if (tvWareHouse == null) {
        break missingId;
      }

      // Last required lookup; passing it means every field for the constructor is non-null.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The cast requires the passed root to be a RelativeLayout; otherwise it throws
      // ClassCastException here, after all child lookups have already succeeded.
      return new BottomSheetInventoryFilterDialogBinding((RelativeLayout) rootView, btnApply,
          cbDisplayItemImage, cbDisplayPurchasePrice, cbDisplaySalePrice, imgActiveItems,
          imgEditActiveInactiveItem, imgInStock, imgInactiveItem, imgLowStock, imgNotInStock,
          imgServices, imgUnitOfMeasure, imgWareHouse, llActiveItems, llEditActiveInactiveItem,
          llInStock, llInactiveItem, llLowStock, llNotInStock, llServices, llUnitOfMeasure,
          llWareHouse, rlPurchase, rlSale, spPurchasePrice, spSalePrice, spSortBy, tv1,
          tvActiveItems, tvEditActiveInactiveItem, tvInStock, tvInactiveItem, tvLowStock,
          tvNotInStock, tvServices, tvUnitOfMeasure, tvWareHouse, view1);
    }
    // Only reached after a break; getResourceName turns the numeric id into its package:type/entry
    // form, so the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException rather than returning null, so callers of bind and inflate
    // never receive a binding with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
