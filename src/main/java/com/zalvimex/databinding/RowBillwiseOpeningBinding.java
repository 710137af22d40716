/*
 * Gives typed access to the row_billwise_opening layout, a CardView root holding the ImageView
 * ivDelete and the TextViews tvAmount, tvBillNo and tvDates. inflate creates the view tree,
 * optionally adds it to a parent, and hands it to bind; bind can also wrap a view created
 * elsewhere, as long as it has these four ids.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class RowBillwiseOpeningBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBillNo;

  @NonNull
  public final TextView tvDates;

  private RowBillwiseOpeningBinding(@NonNull CardView rootView, @NonNull ImageView ivDelete,
      @NonNull TextView tvAmount, @NonNull TextView tvBillNo, @NonNull TextView tvDates) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.tvAmount = tvAmount;
    this.tvBillNo = tvBillNo;
    this.tvDates = tvDates;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBillwiseOpeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBillwiseOpeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the row while false defers
    // attaching, so the result of inflate stays the CardView root.
    View root = inflater.inflate(R.layout.row_billwise_opening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBillwiseOpeningBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked ivDelete, tvAmount, tvBillNo, tvDates; id always holds the one being
    // checked, and a null result jumps past the constructor to the throw.
    missingId: {
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvBillNo;
      TextView tvBillNo = ViewBindings.findChildViewById(rootView, id);
      if (tvBillNo == null) {
        break missingId;
      }

      id = R.id.tvDates;
      TextView tvDates = ViewBindings.findChildViewById(rootView, id);
      if (tvDates == null) {
        break missingId;
      }

      return new RowBillwiseOpeningBinding((CardView) rootView, ivDelete, tvAmount, tvBillNo,
          tvDates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failure raises NullPointerException whose message names the missing view, e.g. a row without
    // tvDates reports tvDates.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
