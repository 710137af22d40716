/*
 * Binds the adapter_loan_voucher layout, exposing its date, total and three label/value pairs of
 * AppCompatTextView as typed fields. The inflate overloads produce a detached view tree, attach it
 * to the parent only when asked, and hand the root to bind. bind looks up eight IDs one after
 * another; if all are present it builds the binding, otherwise it stops at the first missing ID
 * and throws a NullPointerException naming it by resource name.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AdapterLoanVoucherBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind receives this view and casts it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvLabelAmt;

  @NonNull
  public final AppCompatTextView tvLabelPrinciple;

  @NonNull
  public final AppCompatTextView tvLabelTxtType;

  @NonNull
  public final AppCompatTextView tvTotalAmt;

  @NonNull
  public final AppCompatTextView tvValueAmt;

  @NonNull
  public final AppCompatTextView tvValuePrinciple;

  @NonNull
  public final AppCompatTextView tvValueTxtType;

  /**
   * Private, so instances come only from bind, which passes all eight views after checking each
   * for null.
   */
  private AdapterLoanVoucherBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvLabelAmt,
      @NonNull AppCompatTextView tvLabelPrinciple, @NonNull AppCompatTextView tvLabelTxtType,
      @NonNull AppCompatTextView tvTotalAmt, @NonNull AppCompatTextView tvValueAmt,
      @NonNull AppCompatTextView tvValuePrinciple, @NonNull AppCompatTextView tvValueTxtType) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvLabelAmt = tvLabelAmt;
    this.tvLabelPrinciple = tvLabelPrinciple;
    this.tvLabelTxtType = tvLabelTxtType;
    this.tvTotalAmt = tvTotalAmt;
    this.tvValueAmt = tvValueAmt;
    this.tvValuePrinciple = tvValuePrinciple;
    this.tvValueTxtType = tvValueTxtType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLoanVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, returning a root that is not in any view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLoanVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterward keeps the parent's layout params but
    // returns the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.adapter_loan_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLoanVoucherBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order from tvDate to tvValueTxtType; each assigns id first, so a
    // break carries the missing ID out of the block, for example R.id.tvLabelPrinciple when only
    // tvDate and tvLabelAmt were found.
    missingId: {
      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvLabelAmt;
      AppCompatTextView tvLabelAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelAmt == null) {
        break missingId;
      }

      id = R.id.tvLabelPrinciple;
      AppCompatTextView tvLabelPrinciple = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPrinciple == null) {
        break missingId;
      }

      id = R.id.tvLabelTxtType;
      AppCompatTextView tvLabelTxtType = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTxtType == null) {
        break missingId;
      }

      id = R.id.tvTotalAmt;
      AppCompatTextView tvTotalAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmt == null) {
        break missingId;
      }

      id = R.id.tvValueAmt;
      AppCompatTextView tvValueAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvValueAmt == null) {
        break missingId;
      }

      id = R.id.tvValuePrinciple;
      AppCompatTextView tvValuePrinciple = ViewBindings.findChildViewById(rootView, id);
      if (tvValuePrinciple == null) {
        break missingId;
      }

      id = R.id.tvValueTxtType;
      AppCompatTextView tvValueTxtType = ViewBindings.findChildViewById(rootView, id);
      if (tvValueTxtType == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind needs a RelativeLayout root; another view type
      // throws ClassCastException.
      return new AdapterLoanVoucherBinding((RelativeLayout) rootView, tvDate, tvLabelAmt,
          tvLabelPrinciple, tvLabelTxtType, tvTotalAmt, tvValueAmt, tvValuePrinciple,
          tvValueTxtType);
    }
    // Reached only through a break, so id holds the ID of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
