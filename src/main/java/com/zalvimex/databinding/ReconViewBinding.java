/*
 * Holds typed references to the nine views of the recon_view layout, whose root is a
 * RelativeLayout: seven TextViews, a ListView and a LinearLayout. The inflate overloads inflate
 * the layout and delegate to bind. bind checks each child by id in a fixed order and constructs
 * the binding only if every one is found. Otherwise it throws a NullPointerException with the
 * first missing resource name, so no partly filled binding is returned.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ReconViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView clearBalance;

  @NonNull
  public final TextView deposits;

  @NonNull
  public final TextView differenceTv;

  @NonNull
  public final TextView opBal;

  @NonNull
  public final ListView reconLv;

  @NonNull
  public final TextView statementEndingBalance;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final LinearLayout valuesLl;

  @NonNull
  public final TextView withdrawlTv;

  private ReconViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView clearBalance,
      @NonNull TextView deposits, @NonNull TextView differenceTv, @NonNull TextView opBal,
      @NonNull ListView reconLv, @NonNull TextView statementEndingBalance, @NonNull TextView tvTop,
      @NonNull LinearLayout valuesLl, @NonNull TextView withdrawlTv) {
    this.rootView = rootView;
    this.clearBalance = clearBalance;
    this.deposits = deposits;
    this.differenceTv = differenceTv;
    this.opBal = opBal;
    this.reconLv = reconLv;
    this.statementEndingBalance = statementEndingBalance;
    this.tvTop = tvTop;
    this.valuesLl = valuesLl;
    this.withdrawlTv = withdrawlTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReconViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root's layout params are left unset.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReconViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, with attaching turned off. When
    // attachToParent is true, the next line adds the root, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.recon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReconViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // Each lookup first stores its id, so a break leaves id pointing at the view that failed. If
      // clear_balance and deposits are found but difference_tv is not, the message names
      // difference_tv and the later six are never searched.
      id = R.id.clear_balance;
      TextView clearBalance = ViewBindings.findChildViewById(rootView, id);
      if (clearBalance == null) {
        break missingId;
      }

      id = R.id.deposits;
      TextView deposits = ViewBindings.findChildViewById(rootView, id);
      if (deposits == null) {
        break missingId;
      }

      id = R.id.difference_tv;
      TextView differenceTv = ViewBindings.findChildViewById(rootView, id);
      if (differenceTv == null) {
        break missingId;
      }

      id = R.id.op_bal;
      TextView opBal = ViewBindings.findChildViewById(rootView, id);
      if (opBal == null) {
        break missingId;
      }

      id = R.id.recon_lv;
      ListView reconLv = ViewBindings.findChildViewById(rootView, id);
      if (reconLv == null) {
        break missingId;
      }

      id = R.id.statement_ending_balance;
      TextView statementEndingBalance = ViewBindings.findChildViewById(rootView, id);
      if (statementEndingBalance == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.values_ll;
      LinearLayout valuesLl = ViewBindings.findChildViewById(rootView, id);
      if (valuesLl == null) {
        break missingId;
      }

      id = R.id.withdrawl_tv;
      TextView withdrawlTv = ViewBindings.findChildViewById(rootView, id);
      if (withdrawlTv == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. The lookups search only below the root,
      // so the root itself must be a RelativeLayout for this cast to succeed.
      return new ReconViewBinding((RelativeLayout) rootView, clearBalance, deposits, differenceTv,
          opBal, reconLv, statementEndingBalance, tvTop, valuesLl, withdrawlTv);
    }
    // Entered only by a break; getResourceName maps id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
