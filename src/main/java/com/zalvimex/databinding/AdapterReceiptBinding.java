/*
 * Gives typed, direct access to the views of the adapter_receipt layout: the root RelativeLayout,
 * an inner RelativeLayout and four text views for account name, amount, date and receipt number.
 * The inflate overloads create the view tree and hand its root to bind, which finds each child by
 * id and builds the holder, so callers do the id lookups only once per inflated view.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AdapterReceiptBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvReceiptAmt;

  @NonNull
  public final TextView tvReceiptDate;

  @NonNull
  public final TextView tvReceiptNo;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private AdapterReceiptBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlMain,
      @NonNull TextView tvAccountName, @NonNull TextView tvReceiptAmt,
      @NonNull TextView tvReceiptDate, @NonNull TextView tvReceiptNo) {
    this.rootView = rootView;
    this.rlMain = rlMain;
    this.tvAccountName = tvAccountName;
    this.tvReceiptAmt = tvReceiptAmt;
    this.tvReceiptDate = tvReceiptDate;
    this.tvReceiptNo = tvReceiptNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached, and its layout attributes that depend on a
    // parent are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done separately below, so the returned view
    // is always the layout's own root rather than the parent. Passing attachToParent true with a
    // null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.adapter_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterReceiptBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.rlMain;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.tvAccountName;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tvReceiptAmt;
      TextView tvReceiptAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptAmt == null) {
        break missingId;
      }

      id = R.id.tvReceiptDate;
      TextView tvReceiptDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptDate == null) {
        break missingId;
      }

      id = R.id.tvReceiptNo;
      TextView tvReceiptNo = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptNo == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a RelativeLayout; any other root type
      // makes it throw ClassCastException.
      return new AdapterReceiptBinding((RelativeLayout) rootView, rlMain, tvAccountName,
          tvReceiptAmt, tvReceiptDate, tvReceiptNo);
    }
    // Turns the numeric id of the missing child into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
