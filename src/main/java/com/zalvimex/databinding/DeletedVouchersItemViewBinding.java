/*
 * Gives typed access to the views of the deleted_vouchers_item_view layout. inflate builds the
 * view tree from that layout and hands its root to bind, which finds seven child views by id and
 * stores them, with the root, in a new holder whose fields are final. Callers read the public
 * fields after construction and no lookup is repeated, so a child swapped into the tree later is
 * not seen here. A missing child stops binding with a NullPointerException instead of producing a
 * holder with null fields.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Instances come only from bind, since the constructor is private, and the final fields tie one
 * instance to one inflated tree.
 */
public final class DeletedVouchersItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnRestoreVoucher;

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

  private DeletedVouchersItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView btnRestoreVoucher, @NonNull TextView tvCreditName,
      @NonNull TextView tvDebitName, @NonNull TextView tvVchType, @NonNull TextView tvVchTypeNo,
      @NonNull TextView vchAmount, @NonNull TextView vchDate) {
    this.rootView = rootView;
    this.btnRestoreVoucher = btnRestoreVoucher;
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
    // Returns the ConstraintLayout that bind received, narrowing the plain View that ViewBinding
    // declares.
    return rootView;
  }

  @NonNull
  public static DeletedVouchersItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeletedVouchersItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout params for the root, but attaching is left to
    // the addView below; with attachToParent true and a null parent that call throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.deleted_vouchers_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeletedVouchersItemViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnRestoreVoucher;
      CardView btnRestoreVoucher = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreVoucher == null) {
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

      // The cast requires the root of the tree to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all seven children were found.
      return new DeletedVouchersItemViewBinding((ConstraintLayout) rootView, btnRestoreVoucher,
          tvCreditName, tvDebitName, tvVchType, tvVchTypeNo, vchAmount, vchDate);
    }
    // Reached only through a break, with id still holding the first missing child: if tvCreditName
    // is absent, the message names that id and tvDebitName onward are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
