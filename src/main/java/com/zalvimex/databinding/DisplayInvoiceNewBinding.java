/*
 * Binds the display_invoice_new layout: three clickable LinearLayout containers for payment, print
 * and share, their two icons, a divider view, a payment row, a bottom bar and the root. inflate
 * builds the tree and calls bind. bind finds the eight children by id in a fixed order and stops
 * at the first missing one to throw; the root itself fills the ninth field.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Every public field is final and non-null, set once by bind and never changed afterwards.
 */
public final class DisplayInvoiceNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnPayment;

  @NonNull
  public final LinearLayout btnPrint;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final AppCompatImageView imgPrint;

  @NonNull
  public final AppCompatImageView imgShare;

  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout llPayment;

  @NonNull
  public final LinearLayout rlBottomView;

  @NonNull
  public final RelativeLayout rlMainInvoice;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * none of the arguments is null.
   */
  private DisplayInvoiceNewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnPayment, @NonNull LinearLayout btnPrint,
      @NonNull LinearLayout btnShare, @NonNull AppCompatImageView imgPrint,
      @NonNull AppCompatImageView imgShare, @NonNull View lineView,
      @NonNull LinearLayout llPayment, @NonNull LinearLayout rlBottomView,
      @NonNull RelativeLayout rlMainInvoice) {
    this.rootView = rootView;
    this.btnPayment = btnPayment;
    this.btnPrint = btnPrint;
    this.btnShare = btnShare;
    this.imgPrint = imgPrint;
    this.imgShare = imgShare;
    this.lineView = lineView;
    this.llPayment = llPayment;
    this.rlBottomView = rlBottomView;
    this.rlMainInvoice = rlMainInvoice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayInvoiceNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the returned root is detached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayInvoiceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's layout params are used, but attaching is done by hand; a true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.display_invoice_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayInvoiceNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.btn_payment;
      LinearLayout btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.btn_print;
      LinearLayout btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_share;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.img_print;
      AppCompatImageView imgPrint = ViewBindings.findChildViewById(rootView, id);
      if (imgPrint == null) {
        break missingId;
      }

      id = R.id.img_share;
      AppCompatImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.lineView;
      // lineView is typed as a plain View, so any widget with this id passes the lookup.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.llPayment;
      LinearLayout llPayment = ViewBindings.findChildViewById(rootView, id);
      if (llPayment == null) {
        break missingId;
      }

      id = R.id.rlBottomView;
      // The rlBottomView id must resolve to a LinearLayout here, whatever its name suggests; a
      // different widget type fails the assignment with ClassCastException.
      LinearLayout rlBottomView = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomView == null) {
        break missingId;
      }

      // No lookup is made for rlMainInvoice: it is the root itself, so it and getRoot() return the
      // same object; a root that is not a RelativeLayout fails this cast.
      RelativeLayout rlMainInvoice = (RelativeLayout) rootView;

      return new DisplayInvoiceNewBinding((RelativeLayout) rootView, btnPayment, btnPrint, btnShare,
          imgPrint, imgShare, lineView, llPayment, rlBottomView, rlMainInvoice);
    }
    // Reached only by a break, with id holding the child that was not found; getResourceName gives
    // its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
