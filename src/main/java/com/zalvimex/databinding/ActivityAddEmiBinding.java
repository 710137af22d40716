/*
 * Exposes seven views of the activity_add_emi form as public final fields: etCreateDate,
 * etPrincipleAmount, etInterestAmount, etTotalAmt, a cash or bank spinner, tilPrincipleAmount and
 * the save button. The fields are assigned once through the protected constructor. The static
 * factories either inflate R.layout.activity_add_emi or bind an existing view of it, each ending
 * in a ViewDataBinding call that returns the binding for that layout.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvimex.R;

/**
 * Binding for the activity_add_emi layout. The concrete ActivityAddEmiBindingImpl maps the views
 * and sets every final field once in its constructor.
 */
public abstract class ActivityAddEmiBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final EditText etCreateDate;

  @NonNull
  public final EditText etInterestAmount;

  @NonNull
  public final EditText etPrincipleAmount;

  @NonNull
  public final EditText etTotalAmt;

  @NonNull
  public final AppCompatSpinner spCashBankAcc;

  @NonNull
  public final TextInputLayout tilPrincipleAmount;

  /**
   * The arguments arrive in the order the fields are declared; _localFieldCount is handed to
   * ViewDataBinding unchanged.
   */
  protected ActivityAddEmiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSave, EditText etCreateDate, EditText etInterestAmount,
      EditText etPrincipleAmount, EditText etTotalAmt, AppCompatSpinner spCashBankAcc,
      TextInputLayout tilPrincipleAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.etCreateDate = etCreateDate;
    this.etInterestAmount = etInterestAmount;
    this.etPrincipleAmount = etPrincipleAmount;
    this.etTotalAmt = etTotalAmt;
    this.spCashBankAcc = spCashBankAcc;
    this.tilPrincipleAmount = tilPrincipleAmount;
  }

  @NonNull
  public static ActivityAddEmiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddEmiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddEmiBinding>inflateInternal(inflater, R.layout.activity_add_emi, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddEmiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the caller to place binding.getRoot() in the view hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddEmiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAddEmiBinding>inflateInternal(inflater, R.layout.activity_add_emi, null, false, component);
  }

  /**
   * Wraps a view inflated from activity_add_emi without inflating again.
   */
  public static ActivityAddEmiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddEmiBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns a general binding; this cast gives callers the typed fields.
    return (ActivityAddEmiBinding)bind(component, view, R.layout.activity_add_emi);
  }
}
