/*
 * Wraps one inflated child_row layout and holds direct references to its fifteen named views, so
 * callers reach them through fields instead of repeated lookups. Either inflate overload builds
 * the view tree and hands it to bind. bind resolves every required ID and fails fast with the
 * missing view's resource name. bind can also be called directly on a tree inflated elsewhere. All
 * fields are set once in the private constructor and never change, and getRoot returns the
 * top-level LinearLayout that the caller puts on screen.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ChildRowBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the supplied view to LinearLayout before storing it here.
   */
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
   * Found by searching under the root, so this is a descendant LinearLayout and not rootView
   * itself.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final ProgressBar progressBarSmall;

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

  private ChildRowBinding(@NonNull LinearLayout rootView, @NonNull TextView balance,
      @NonNull ImageButton btInfo, @NonNull CheckBox checkStatus, @NonNull TextView childname,
      @NonNull ImageView imageViewInventryItem, @NonNull LinearLayout llItem,
      @NonNull ProgressBar progressBarSmall, @NonNull RelativeLayout relativeLoadImage,
      @NonNull RelativeLayout rlPurchasePrice, @NonNull RelativeLayout rlSalePrice,
      @NonNull TextView tvDummy, @NonNull TextView tvPurchase, @NonNull TextView tvPurchasePrice,
      @NonNull TextView tvSale, @NonNull TextView tvSalePrice) {
    this.rootView = rootView;
    this.balance = balance;
    this.btInfo = btInfo;
    this.checkStatus = checkStatus;
    this.childname = childname;
    this.imageViewInventryItem = imageViewInventryItem;
    this.llItem = llItem;
    this.progressBarSmall = progressBarSmall;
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
   * Inflates without a parent, so the root gets no layout params from a container until someone
   * adds it to one.
   */
  @NonNull
  public static ChildRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the explicit addView below; with attachToParent true and a null parent,
    // that addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.child_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the tree goes through the same bind path that checks every view.
    return bind(root);
  }

  /**
   * Views are looked up in the order listed, and the first ID whose lookup returns null aborts the
   * whole bind; for example, if both tv_sale and tv_sale_price are absent, only tv_sale is named
   * in the error.
   */
  @NonNull
  public static ChildRowBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    // Breaking out of this labelled block skips the return and leaves id holding the last ID
    // tried, which is the one that was missing.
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

      id = R.id.ll_item;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.progressBarSmall;
      ProgressBar progressBarSmall = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSmall == null) {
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

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // root view is not a LinearLayout.
      return new ChildRowBinding((LinearLayout) rootView, balance, btInfo, checkStatus, childname,
          imageViewInventryItem, llItem, progressBarSmall, relativeLoadImage, rlPurchasePrice,
          rlSalePrice, tvDummy, tvPurchase, tvPurchasePrice, tvSale, tvSalePrice);
    }
    // Turns the numeric ID into its full resource name so the message names the view, for example
    // "com.zalvimex:id/balance".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch surfaces as a NullPointerException rather than a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
