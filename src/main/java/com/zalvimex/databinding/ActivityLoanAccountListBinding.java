/*
 * Abstract data-binding base for activity_loan_account_list, holding four typed views and factory
 * methods; the concrete instance comes from the data-binding library. Overloads without a
 * component forward to deprecated ones with DataBindingUtil.getDefaultComponent(), and those call
 * inflateInternal or ViewDataBinding.bind with this layout's id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

public abstract class ActivityLoanAccountListBinding extends ViewDataBinding {
  @NonNull
  public final CardView btnAddLoanAccount;

  @NonNull
  public final LinearLayout llHeading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvAddLoanAccount;

  /**
   * The subclass passes views in already resolved, so each final field is set once and never
   * reassigned.
   */
  protected ActivityLoanAccountListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView btnAddLoanAccount, LinearLayout llHeading,
      RecyclerView recyclerView, AppCompatTextView tvAddLoanAccount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddLoanAccount = btnAddLoanAccount;
    this.llHeading = llHeading;
    this.recyclerView = recyclerView;
    this.tvAddLoanAccount = tvAddLoanAccount;
  }

  @NonNull
  public static ActivityLoanAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoanAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id is fixed to activity_loan_account_list; the generic argument only sets the
    // static return type.
    return ViewDataBinding.<ActivityLoanAccountListBinding>inflateInternal(inflater, R.layout.activity_loan_account_list, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityLoanAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoanAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and no attachment, so no parent layout params apply
    // and the caller adds getRoot() itself.
    return ViewDataBinding.<ActivityLoanAccountListBinding>inflateInternal(inflater, R.layout.activity_loan_account_list, null, false, component);
  }

  @NonNull
  public static ActivityLoanAccountListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoanAccountListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if view is the root of an activity_loan_account_list layout, since the
    // binding the library creates depends on the layout id given.
    return (ActivityLoanAccountListBinding)bind(component, view, R.layout.activity_loan_account_list);
  }
}
