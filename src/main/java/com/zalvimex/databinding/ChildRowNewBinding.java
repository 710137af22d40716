/*
 * Binds the child_row_new layout to fifteen final view fields, including an img_arrow ImageView in
 * place of the ProgressBar that ChildRowBinding holds. The inflate overloads create the tree and
 * route it through bind, which looks up each ID in a fixed order and throws on the first absent
 * one. A successfully built instance therefore has every field non-null. Callers take the
 * LinearLayout from getRoot to display it and use the public fields to fill in the row.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ChildRowNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final ImageButton btInfo;

  @NonNull
  public final CheckBox checkStatus;

  @NonNull
  public final TextView childname;

  @NonNull
  public final ImageView imageViewInventryItem;

  /**
   * Looked up right after image_view_inventry_item, so a layout lacking both reports the item
   * image first.
   */
  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final RelativeLayout relativeLoadImage;

  @NonNull
  public final RelativeLayout rlPurchasePrice;

  @NonNull
  public final RelativeLayout rlSalePrice;

  @NonNull
  public final TextView tvDummy;

  @NonNull
  public final TextView tvPurchase;

  @NonNull
  public final TextView tvPurchasePrice;

  @NonNull
  public final TextView tvSale;

  @NonNull
  public final TextView tvSalePrice;

  /**
   * Only bind calls this, after checking each argument is non-null; several parameters share a
   * type, so the argument order must match the field list exactly or views would be swapped
   * without any compile error.
   */
  private ChildRowNewBinding(@NonNull LinearLayout rootView, @NonNull TextView balance,
      @NonNull ImageButton btInfo, @NonNull CheckBox checkStatus, @NonNull TextView childname,
      @NonNull ImageView imageViewInventryItem, @NonNull ImageView imgArrow,
      @NonNull LinearLayout llItem, @NonNull RelativeLayout relativeLoadImage,
      @NonNull RelativeLayout rlPurchasePrice, @NonNull RelativeLayout rlSalePrice,
      @NonNull TextView tvDummy, @NonNull TextView tvPurchase, @NonNull TextView tvPurchasePrice,
      @NonNull TextView tvSale, @NonNull TextView tvSalePrice) {
    this.rootView = rootView;
    this.balance = balance;
    this.btInfo = btInfo;
    this.checkStatus = checkStatus;
    this.childname = childname;
    this.imageViewInventryItem = imageViewInventryItem;
    this.imgArrow = imgArrow;
    this.llItem = llItem;
    this.relativeLoadImage = relativeLoadImage;
    this.rlPurchasePrice = rlPurchasePrice;
    this.rlSalePrice = rlSalePrice;
    this.tvDummy = tvDummy;
    this.tvPurchase = tvPurchase;
    this.tvPurchasePrice = tvPurchasePrice;
    this.tvSale = tvSale;
    this.tvSalePrice = tvSalePrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attach, which leaves the caller to add getRoot to a
   * container.
   */
  @NonNull
  public static ChildRowNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildRowNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is fixed to false here so the inflater only derives layout params from
    // parent; a true attachToParent then adds the view manually, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.child_row_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere from the same layout, provided its root is a LinearLayout
   * and every required ID appears beneath it.
   */
  @NonNull
  public static ChildRowNewBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    // Each failed lookup jumps past the constructor call to the error path below, with the failing
    // ID left in id.
    missingId: {
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.bt_info;
      ImageButton btInfo = ViewBindings.findChildViewById(rootView, id);
      if (btInfo == null) {
        break missingId;
      }

      id = R.id.check_status;
      CheckBox checkStatus = ViewBindings.findChildViewById(rootView, id);
      if (checkStatus == null) {
        break missingId;
      }

      id = R.id.childname;
      TextView childname = ViewBindings.findChildViewById(rootView, id);
      if (childname == null) {
        break missingId;
      }

      id = R.id.image_view_inventry_item;
      ImageView imageViewInventryItem = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInventryItem == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.ll_item;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.relative_load_image;
      RelativeLayout relativeLoadImage = ViewBindings.findChildViewById(rootView, id);
      if (relativeLoadImage == null) {
        break missingId;
      }

      id = R.id.rl_purchase_price;
      RelativeLayout rlPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (rlPurchasePrice == null) {
        break missingId;
      }

      id = R.id.rl_sale_price;
      RelativeLayout rlSalePrice = ViewBindings.findChildViewById(rootView, id);
      if (rlSalePrice == null) {
        break missingId;
      }

      id = R.id.tv_dummy;
      TextView tvDummy = ViewBindings.findChildViewById(rootView, id);
      if (tvDummy == null) {
        break missingId;
      }

      id = R.id.tv_purchase;
      TextView tvPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchase == null) {
        break missingId;
      }

      id = R.id.tv_purchase_price;
      TextView tvPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchasePrice == null) {
        break missingId;
      }

      id = R.id.tv_sale;
      TextView tvSale = ViewBindings.findChildViewById(rootView, id);
      if (tvSale == null) {
        break missingId;
      }

      id = R.id.tv_sale_price;
      TextView tvSalePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSalePrice == null) {
        break missingId;
      }

      // All checks passed; the root is cast to LinearLayout, which throws ClassCastException for
      // any other root type.
      return new ChildRowNewBinding((LinearLayout) rootView, balance, btInfo, checkStatus, childname,
          imageViewInventryItem, imgArrow, llItem, relativeLoadImage, rlPurchasePrice, rlSalePrice,
          tvDummy, tvPurchase, tvPurchasePrice, tvSale, tvSalePrice);
    }
    // Reports the full resource name rather than the raw integer, for example
    // "com.zalvimex:id/img_arrow".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a fixed prefix joined to the resolved name, and the exception type is
    // NullPointerException even though nothing was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
