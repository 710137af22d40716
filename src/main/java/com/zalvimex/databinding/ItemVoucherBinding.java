/*
 * Gives typed access to the views of the voucher list item layout: a CardView root holding seven
 * TextViews and one plain View. Both inflate overloads create the layout and hand its root to
 * bind. bind finds each child by id and only then calls the private constructor, so an instance
 * never exists with a null field. Nothing here sets text or listeners; callers fill the views
 * through these fields after binding.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ItemVoucherBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnCreateReceipt;

  @NonNull
  public final TextView btnRefreshStatus;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvPaymentStatus;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvVoucherDate;

  @NonNull
  public final TextView tvVoucherNumber;

  @NonNull
  public final View viewStatusStripe;

  private ItemVoucherBinding(@NonNull CardView rootView, @NonNull TextView btnCreateReceipt,
      @NonNull TextView btnRefreshStatus, @NonNull TextView tvCustomerName,
      @NonNull TextView tvPaymentStatus, @NonNull TextView tvTotalAmount,
      @NonNull TextView tvVoucherDate, @NonNull TextView tvVoucherNumber,
      @NonNull View viewStatusStripe) {
    this.rootView = rootView;
    this.btnCreateReceipt = btnCreateReceipt;
    this.btnRefreshStatus = btnRefreshStatus;
    this.tvCustomerName = tvCustomerName;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvTotalAmount = tvTotalAmount;
    this.tvVoucherDate = tvVoucherDate;
    this.tvVoucherNumber = tvVoucherNumber;
    this.viewStatusStripe = viewStatusStripe;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container, so layout parameters that a parent
    // would supply are not created and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always refused here because inflating with attach set would return the parent,
    // not the CardView that bind needs; attaching is done by hand below instead.
    View root = inflater.inflate(R.layout.item_voucher, parent, false);
    // Asking to attach with a null parent makes addView throw NullPointerException, so a parent is
    // required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still holding the identifier just searched;
    // since lookups run in a fixed order, only the first absent view in that order is reported.
    missingId: {
      id = R.id.btnCreateReceipt;
      TextView btnCreateReceipt = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateReceipt == null) {
        break missingId;
      }

      id = R.id.btnRefreshStatus;
      TextView btnRefreshStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshStatus == null) {
        break missingId;
      }

      id = R.id.tvCustomerName;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatus;
      TextView tvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tvVoucherDate;
      TextView tvVoucherDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherDate == null) {
        break missingId;
      }

      id = R.id.tvVoucherNumber;
      TextView tvVoucherNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherNumber == null) {
        break missingId;
      }

      id = R.id.viewStatusStripe;
      View viewStatusStripe = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusStripe == null) {
        break missingId;
      }

      // Casting assumes the root is a CardView; any other root type throws ClassCastException.
      return new ItemVoucherBinding((CardView) rootView, btnCreateReceipt, btnRefreshStatus,
          tvCustomerName, tvPaymentStatus, tvTotalAmount, tvVoucherDate, tvVoucherNumber,
          viewStatusStripe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
