/*
 * Wraps one row of the item_child_row layout: a RelativeLayout root and sixteen required child
 * views, such as labels for balance and sale and purchase prices, an info button, a status check
 * box, an item image with a small progress bar, and several container layouts. inflate creates the
 * row and passes it to bind. bind looks up every child by ID in a fixed order and throws an
 * exception naming the first one missing, so a returned binding never holds a null view. After
 * construction the binding only exposes the references it holds.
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

/**
 * Final, with a private constructor, so the bind method is the only way to create an instance.
 */
@SuppressWarnings("unchecked")
public final class ItemChildRowBinding implements ViewBinding {
  /**
   * Root view of the row, returned by getRoot; it comes from the view passed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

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

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout llTopView;

  @NonNull
  public final ProgressBar progressBarSmall;

  @NonNull
  public final RelativeLayout relativeLoadImage;

  @NonNull
  public final LinearLayout rlPurchasePrice;

  @NonNull
  public final LinearLayout rlSalePrice;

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
   * Reached only from bind after every lookup has succeeded, so each argument is non-null.
   */
  private ItemChildRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView balance,
      @NonNull ImageButton btInfo, @NonNull CheckBox checkStatus, @NonNull TextView childname,
      @NonNull ImageView imageViewInventryItem, @NonNull LinearLayout llItem,
      @NonNull LinearLayout llTopView, @NonNull ProgressBar progressBarSmall,
      @NonNull RelativeLayout relativeLoadImage, @NonNull LinearLayout rlPurchasePrice,
      @NonNull LinearLayout rlSalePrice, @NonNull TextView tvDummy, @NonNull TextView tvPurchase,
      @NonNull TextView tvPurchasePrice, @NonNull TextView tvSale, @NonNull TextView tvSalePrice) {
    this.rootView = rootView;
    this.balance = balance;
    this.btInfo = btInfo;
    this.checkStatus = checkStatus;
    this.childname = childname;
    this.imageViewInventryItem = imageViewInventryItem;
    this.llItem = llItem;
    this.llTopView = llTopView;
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the row itself rather than the
    // parent, and the attach flag is then handled by hand below.
    View root = inflater.inflate(R.layout.item_child_row, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Binding the freshly inflated row throws only if the layout lacks one of the required IDs.
    return bind(root);
  }

  @NonNull
  public static ItemChildRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out and its ID is reported.
    int id;
    // id is updated before each lookup, so after a break it still holds the ID that failed; for
    // example, if balance and bt_info are found but check_status is not, id is R.id.check_status
    // when control leaves the block.
    missingId: {
      id = R.id.balance;
      // Searches within rootView for a view with this ID and returns null when none is found.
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

      id = R.id.llTopView;
      LinearLayout llTopView = ViewBindings.findChildViewById(rootView, id);
      if (llTopView == null) {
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
      LinearLayout rlPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (rlPurchasePrice == null) {
        break missingId;
      }

      id = R.id.rl_sale_price;
      LinearLayout rlSalePrice = ViewBindings.findChildViewById(rootView, id);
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

      // Every lookup succeeded; if the root is not a RelativeLayout, the cast throws
      // ClassCastException.
      return new ItemChildRowBinding((RelativeLayout) rootView, balance, btInfo, checkStatus,
          childname, imageViewInventryItem, llItem, llTopView, progressBarSmall,
          relativeLoadImage, rlPurchasePrice, rlSalePrice, tvDummy, tvPurchase, tvPurchasePrice,
          tvSale, tvSalePrice);
    }
    // Turns the numeric ID into its resource name so the error message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    // String.concat appends the resource name, for example producing the message Missing required
    // view with ID: followed by the check_status resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
