/*
 * Wraps the adapter_loan_list layout so its LinearLayout and two AppCompatTextView children can be
 * used as typed fields. The inflate overloads inflate the layout without attaching it, add it to
 * the parent only on request, and then call bind. bind resolves llMain, tvAccountName and
 * tvCurrentBalance in that order and returns the binding only if all three exist; the first
 * missing one is named in a NullPointerException.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AdapterLoanListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final AppCompatTextView tvAccountName;

  @NonNull
  public final AppCompatTextView tvCurrentBalance;

  private AdapterLoanListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llMain,
      @NonNull AppCompatTextView tvAccountName, @NonNull AppCompatTextView tvCurrentBalance) {
    // Each reference comes from bind and is non-null by the time the constructor runs, because
    // bind breaks out before construction on any null lookup.
    this.rootView = rootView;
    this.llMain = llMain;
    this.tvAccountName = tvAccountName;
    this.tvCurrentBalance = tvCurrentBalance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLoanListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the result is detached and carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLoanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView instead of by inflate, so the returned root is the inflated
    // view even when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_loan_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLoanListBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup id keeps the ID last tried; for example, if tvAccountName is absent, id
    // still holds R.id.tvAccountName when the block is left.
    missingId: {
      id = R.id.llMain;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.tvAccountName;
      AppCompatTextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tvCurrentBalance;
      AppCompatTextView tvCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBalance == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other type fails here with
      // ClassCastException.
      return new AdapterLoanListBinding((RelativeLayout) rootView, llMain, tvAccountName,
          tvCurrentBalance);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
