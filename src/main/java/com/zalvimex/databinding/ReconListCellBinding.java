/*
 * Holds typed references to the three TextViews of the recon_list_cell layout, whose root is a
 * LinearLayout. The inflate overloads inflate the layout and hand the root to bind. bind looks up
 * the children in order and throws a NullPointerException naming the first one it cannot find.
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

public final class ReconListCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clBalTv;

  @NonNull
  public final TextView reconOnTv;

  @NonNull
  public final TextView statementEndDateTv;

  private ReconListCellBinding(@NonNull LinearLayout rootView, @NonNull TextView clBalTv,
      @NonNull TextView reconOnTv, @NonNull TextView statementEndDateTv) {
    this.rootView = rootView;
    this.clBalTv = clBalTv;
    this.reconOnTv = reconOnTv;
    this.statementEndDateTv = statementEndDateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReconListCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReconListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching happens below, and only when
    // asked, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.recon_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReconListCellBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // id is updated before every lookup so the code after the labeled block can report it. If
      // recon_on_tv is missing, the label is left with id equal to R.id.recon_on_tv.
      id = R.id.cl_bal_tv;
      TextView clBalTv = ViewBindings.findChildViewById(rootView, id);
      if (clBalTv == null) {
        break missingId;
      }

      id = R.id.recon_on_tv;
      TextView reconOnTv = ViewBindings.findChildViewById(rootView, id);
      if (reconOnTv == null) {
        break missingId;
      }

      id = R.id.statement_end_date_tv;
      TextView statementEndDateTv = ViewBindings.findChildViewById(rootView, id);
      if (statementEndDateTv == null) {
        break missingId;
      }

      // Constructed only after all three lookups have succeeded; the root is cast to LinearLayout.
      return new ReconListCellBinding((LinearLayout) rootView, clBalTv, reconOnTv,
          statementEndDateTv);
    }
    // Runs only after a break, when id holds the first absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
