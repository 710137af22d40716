/*
 * Binds the order_row layout, a FrameLayout root with five image buttons, a LinearLayout, eight
 * text views and one plain View, to typed public fields. inflate creates the tree and passes the
 * root to bind, which resolves fifteen ids in order and builds the binding only when every one is
 * found. Because construction is private and all fields are final, a binding holds exactly the
 * views present when bind ran.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class OrderRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton imgAttachment;

  @NonNull
  public final AppCompatImageButton imgMore;

  @NonNull
  public final AppCompatImageButton imgPrint;

  @NonNull
  public final AppCompatImageButton imgShare;

  @NonNull
  public final AppCompatImageButton imgView;

  @NonNull
  public final TextView invDetails;

  @NonNull
  public final LinearLayout linearImg;

  @NonNull
  public final TextView orderAccount;

  @NonNull
  public final TextView orderAmount;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderNarration;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView tvOrderNo;

  /**
   * Declared as plain View, so any widget class at the view id is accepted; the other fields fail
   * with ClassCastException if their widget class differs.
   */
  @NonNull
  public final View view;

  /**
   * Parameters follow the same order as the lookups in bind; swapping two arguments of equal type,
   * such as orderDate and orderNo, would compile but bind the wrong views.
   */
  private OrderRowBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton imgAttachment, @NonNull AppCompatImageButton imgMore,
      @NonNull AppCompatImageButton imgPrint, @NonNull AppCompatImageButton imgShare,
      @NonNull AppCompatImageButton imgView, @NonNull TextView invDetails,
      @NonNull LinearLayout linearImg, @NonNull TextView orderAccount,
      @NonNull TextView orderAmount, @NonNull TextView orderDate,
      @NonNull TextView orderNarration, @NonNull TextView orderNo, @NonNull TextView orderStatus,
      @NonNull TextView tvOrderNo, @NonNull View view) {
    this.rootView = rootView;
    this.imgAttachment = imgAttachment;
    this.imgMore = imgMore;
    this.imgPrint = imgPrint;
    this.imgShare = imgShare;
    this.imgView = imgView;
    this.invDetails = invDetails;
    this.linearImg = linearImg;
    this.orderAccount = orderAccount;
    this.orderAmount = orderAmount;
    this.orderDate = orderDate;
    this.orderNarration = orderNarration;
    this.orderNo = orderNo;
    this.orderStatus = orderStatus;
    this.tvOrderNo = tvOrderNo;
    this.view = view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent, so the root gets no layout params from a container
   * until it is added somewhere.
   */
  @NonNull
  public static OrderRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it; with false
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.order_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderRowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Lookups run in field order, from img_attachment to view; a row missing order_date and
    // tv_order_no fails with a message naming order_date, since it is reached first.
    missingId: {
      id = R.id.img_attachment;
      // findChildViewById searches under the root's children only, so the root FrameLayout itself
      // is never matched.
      AppCompatImageButton imgAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachment == null) {
        break missingId;
      }

      id = R.id.img_more;
      AppCompatImageButton imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.img_print;
      AppCompatImageButton imgPrint = ViewBindings.findChildViewById(rootView, id);
      if (imgPrint == null) {
        break missingId;
      }

      id = R.id.img_share;
      AppCompatImageButton imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.img_view;
      AppCompatImageButton imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.inv_details;
      TextView invDetails = ViewBindings.findChildViewById(rootView, id);
      if (invDetails == null) {
        break missingId;
      }

      id = R.id.linear_img;
      LinearLayout linearImg = ViewBindings.findChildViewById(rootView, id);
      if (linearImg == null) {
        break missingId;
      }

      id = R.id.order_account;
      TextView orderAccount = ViewBindings.findChildViewById(rootView, id);
      if (orderAccount == null) {
        break missingId;
      }

      id = R.id.order_amount;
      TextView orderAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderAmount == null) {
        break missingId;
      }

      id = R.id.order_date;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_narration;
      TextView orderNarration = ViewBindings.findChildViewById(rootView, id);
      if (orderNarration == null) {
        break missingId;
      }

      id = R.id.order_no;
      TextView orderNo = ViewBindings.findChildViewById(rootView, id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.order_status;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      // If several views share this id, the first one found while walking the root's children in
      // order is bound.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Root must be a FrameLayout or this cast throws ClassCastException; the fifteen found views
      // are passed in constructor order.
      return new OrderRowBinding((FrameLayout) rootView, imgAttachment, imgMore, imgPrint, imgShare,
          imgView, invDetails, linearImg, orderAccount, orderAmount, orderDate, orderNarration,
          orderNo, orderStatus, tvOrderNo, view);
    }
    // Reached only after a break, with id set to the lookup that returned null; getResourceName
    // turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
