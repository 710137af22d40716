/*
 * Binds the bill-wise opening balance layout: a ConstraintLayout root with a continue button and a
 * bill list, without data binding. bind looks up the two child views by id and throws naming the
 * first one missing. The main field is not looked up; it is the root itself, so main and getRoot()
 * return the same view. inflate builds the layout and then delegates to bind.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ActivityBillwiseOpeningBalanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView rvBills;

  private ActivityBillwiseOpeningBalanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinue, @NonNull ConstraintLayout main, @NonNull RecyclerView rvBills) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.main = main;
    this.rvBills = rvBills;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillwiseOpeningBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params only. When attachToParent is true, addView is called on parent,
   * which must then be non-null.
   */
  @NonNull
  public static ActivityBillwiseOpeningBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_billwise_opening_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillwiseOpeningBalanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // main is the root view itself rather than a child, so this cast fails unless the layout's
      // top view is a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rvBills;
      RecyclerView rvBills = ViewBindings.findChildViewById(rootView, id);
      if (rvBills == null) {
        break missingId;
      }

      return new ActivityBillwiseOpeningBalanceBinding((ConstraintLayout) rootView, btnContinue,
          main, rvBills);
    }
    // id still holds the lookup that broke out; for example, a missing rvBills gives a message
    // ending in id/rvBills.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
