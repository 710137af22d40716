/*
 * Abstract data-binding base for the activity_loan_account layout: it declares typed fields for
 * six views plus static factories, while a concrete subclass created by the data-binding library
 * fills them. Each public overload without a component argument forwards to a deprecated twin,
 * passing DataBindingUtil.getDefaultComponent().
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

public abstract class ActivityLoanAccountBinding extends ViewDataBinding {
  @NonNull
  public final CardView btnAddEMI;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final LinearLayout llHeading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvAddEMI;

  @NonNull
  public final AppCompatTextView tvBalance;

  /**
   * Only subclasses call this. _localFieldCount tells ViewDataBinding how many observable fields
   * to track, and the views arrive already resolved, so each field is set once here.
   */
  protected ActivityLoanAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView btnAddEMI, RelativeLayout layoutRoot, LinearLayout llHeading,
      RecyclerView recyclerView, AppCompatTextView tvAddEMI, AppCompatTextView tvBalance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddEMI = btnAddEMI;
    this.layoutRoot = layoutRoot;
    this.llHeading = llHeading;
    this.recyclerView = recyclerView;
    this.tvAddEMI = tvAddEMI;
    this.tvBalance = tvBalance;
  }

  @NonNull
  public static ActivityLoanAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoanAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding the library creates for it; the
    // generic argument only fixes the static result type.
    return ViewDataBinding.<ActivityLoanAccountBinding>inflateInternal(inflater, R.layout.activity_loan_account, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityLoanAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoanAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the parent-taking form with a null parent and no attachment, so the caller places
    // getRoot() in a hierarchy itself.
    return ViewDataBinding.<ActivityLoanAccountBinding>inflateInternal(inflater, R.layout.activity_loan_account, null, false, component);
  }

  @NonNull
  public static ActivityLoanAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoanAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_loan_account layout, so that the library
    // creates a binding of this class for it.
    return (ActivityLoanAccountBinding)bind(component, view, R.layout.activity_loan_account);
  }
}
