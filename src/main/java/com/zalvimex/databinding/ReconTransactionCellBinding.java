/*
 * Holds typed references to the recon_transaction_cell layout: six TextViews and the LinearLayout
 * root. inflate creates the layout and passes its root to bind. bind resolves the text views by id
 * and throws a NullPointerException naming the first one missing. transLl is not searched for; it
 * is the root view itself.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ReconTransactionCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView narrationTv;

  @NonNull
  public final TextView natureOfTransaction;

  @NonNull
  public final TextView partyNameTv;

  /**
   * Refers to the same object that getRoot returns, as assigned in bind.
   */
  @NonNull
  public final LinearLayout transLl;

  @NonNull
  public final TextView tvVchNo;

  private ReconTransactionCellBinding(@NonNull LinearLayout rootView, @NonNull TextView amountTv,
      @NonNull TextView dateTv, @NonNull TextView narrationTv,
      @NonNull TextView natureOfTransaction, @NonNull TextView partyNameTv,
      @NonNull LinearLayout transLl, @NonNull TextView tvVchNo) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.dateTv = dateTv;
    this.narrationTv = narrationTv;
    this.natureOfTransaction = natureOfTransaction;
    this.partyNameTv = partyNameTv;
    this.transLl = transLl;
    this.tvVchNo = tvVchNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReconTransactionCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReconTransactionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. When attachToParent is true, the root is added to the
    // parent afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.recon_transaction_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReconTransactionCellBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, the message can name the failing
      // view. For instance, a missing date_tv leaves id equal to R.id.date_tv once amount_tv has
      // been found.
      id = R.id.amount_tv;
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.narration_tv;
      TextView narrationTv = ViewBindings.findChildViewById(rootView, id);
      if (narrationTv == null) {
        break missingId;
      }

      id = R.id.nature_of_transaction;
      TextView natureOfTransaction = ViewBindings.findChildViewById(rootView, id);
      if (natureOfTransaction == null) {
        break missingId;
      }

      id = R.id.party_name_tv;
      TextView partyNameTv = ViewBindings.findChildViewById(rootView, id);
      if (partyNameTv == null) {
        break missingId;
      }

      // The root is cast and reused here instead of looked up, because findChildViewById searches
      // only descendants and would never return the root. Because there is no lookup, id is
      // unchanged and there is no break at this step.
      LinearLayout transLl = (LinearLayout) rootView;

      id = R.id.tv_vch_no;
      TextView tvVchNo = ViewBindings.findChildViewById(rootView, id);
      if (tvVchNo == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as transLl, so both fields refer to
      // one view.
      return new ReconTransactionCellBinding((LinearLayout) rootView, amountTv, dateTv, narrationTv,
          natureOfTransaction, partyNameTv, transLl, tvVchNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
