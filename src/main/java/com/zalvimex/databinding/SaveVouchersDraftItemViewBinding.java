/*
 * Gives typed access to the save_vouchers_draft_item_view layout: a ConstraintLayout root with the
 * ImageViews deleteVch and editVch and the TextViews tvCreditName, tvDebitName, tvVchType,
 * tvVchTypeNo, vchAmount and vchDate. inflate and bind share one path: inflate builds and
 * optionally attaches the tree, then bind resolves all eight children in a fixed order and returns
 * a binding only if none is missing.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class SaveVouchersDraftItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteVch;

  @NonNull
  public final ImageView editVch;

  @NonNull
  public final TextView tvCreditName;

  @NonNull
  public final TextView tvDebitName;

  @NonNull
  public final TextView tvVchType;

  @NonNull
  public final TextView tvVchTypeNo;

  @NonNull
  public final TextView vchAmount;

  @NonNull
  public final TextView vchDate;

  /**
   * Private, so instances come only from bind after every view is found, which keeps each public
   * field non-null.
   */
  private SaveVouchersDraftItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteVch, @NonNull ImageView editVch, @NonNull TextView tvCreditName,
      @NonNull TextView tvDebitName, @NonNull TextView tvVchType, @NonNull TextView tvVchTypeNo,
      @NonNull TextView vchAmount, @NonNull TextView vchDate) {
    this.rootView = rootView;
    this.deleteVch = deleteVch;
    this.editVch = editVch;
    this.tvCreditName = tvCreditName;
    this.tvDebitName = tvDebitName;
    this.tvVchType = tvVchType;
    this.tvVchTypeNo = tvVchTypeNo;
    this.vchAmount = vchAmount;
    this.vchDate = vchDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveVouchersDraftItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveVouchersDraftItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflating, which needs a non-null parent and
    // keeps the ConstraintLayout as the value passed to bind.
    View root = inflater.inflate(R.layout.save_vouchers_draft_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveVouchersDraftItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run deleteVch, editVch, tvCreditName, tvDebitName, tv_vch_type, tvVchTypeNo,
    // vchAmount, vchDate; id keeps the current one so a break reports the first absent view.
    missingId: {
      id = R.id.deleteVch;
      ImageView deleteVch = ViewBindings.findChildViewById(rootView, id);
      if (deleteVch == null) {
        break missingId;
      }

      id = R.id.editVch;
      ImageView editVch = ViewBindings.findChildViewById(rootView, id);
      if (editVch == null) {
        break missingId;
      }

      id = R.id.tvCreditName;
      TextView tvCreditName = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditName == null) {
        break missingId;
      }

      id = R.id.tvDebitName;
      TextView tvDebitName = ViewBindings.findChildViewById(rootView, id);
      if (tvDebitName == null) {
        break missingId;
      }

      // This view's resource id is tv_vch_type, so an error for it names tv_vch_type, not
      // tvVchType.
      id = R.id.tv_vch_type;
      TextView tvVchType = ViewBindings.findChildViewById(rootView, id);
      if (tvVchType == null) {
        break missingId;
      }

      id = R.id.tvVchTypeNo;
      TextView tvVchTypeNo = ViewBindings.findChildViewById(rootView, id);
      if (tvVchTypeNo == null) {
        break missingId;
      }

      id = R.id.vchAmount;
      TextView vchAmount = ViewBindings.findChildViewById(rootView, id);
      if (vchAmount == null) {
        break missingId;
      }

      id = R.id.vchDate;
      TextView vchDate = ViewBindings.findChildViewById(rootView, id);
      if (vchDate == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a different root type throws ClassCastException
      // after all eight lookups passed.
      return new SaveVouchersDraftItemViewBinding((ConstraintLayout) rootView, deleteVch, editVch,
          tvCreditName, tvDebitName, tvVchType, tvVchTypeNo, vchAmount, vchDate);
    }
    // Turns id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
