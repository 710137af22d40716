/*
 * Exposes ten views of the activity_add_account form as public final fields: the date, name,
 * opening balance and processing fee inputs, two cash or bank spinners, their input layouts and
 * the save button. A subclass fills these fields through the protected constructor. Each static
 * inflate or bind method ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.activity_add_account, returning the binding the data-binding library builds for that
 * layout.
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
 * Binding for the activity_add_account layout. The concrete ActivityAddAccountBindingImpl maps the
 * views and sets every final field once in its constructor.
 */
public abstract class ActivityAddAccountBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final EditText etAccName;

  @NonNull
  public final EditText etCreateDate;

  @NonNull
  public final EditText etProcessingFees;

  @NonNull
  public final EditText opBalance;

  @NonNull
  public final AppCompatSpinner spCashBankAcc;

  @NonNull
  public final AppCompatSpinner spPaidFromCashBankAcc;

  @NonNull
  public final TextInputLayout tilAccountName;

  @NonNull
  public final TextInputLayout tilOpBalance;

  @NonNull
  public final TextInputLayout tilProcessingFees;

  /**
   * _localFieldCount is the number of observable fields the binding will watch; it goes straight
   * to ViewDataBinding.
   */
  protected ActivityAddAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSave, EditText etAccName, EditText etCreateDate, EditText etProcessingFees,
      EditText opBalance, AppCompatSpinner spCashBankAcc, AppCompatSpinner spPaidFromCashBankAcc,
      TextInputLayout tilAccountName, TextInputLayout tilOpBalance,
      TextInputLayout tilProcessingFees) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.etAccName = etAccName;
    this.etCreateDate = etCreateDate;
    this.etProcessingFees = etProcessingFees;
    this.opBalance = opBalance;
    this.spCashBankAcc = spCashBankAcc;
    this.spPaidFromCashBankAcc = spPaidFromCashBankAcc;
    this.tilAccountName = tilAccountName;
    this.tilOpBalance = tilOpBalance;
    this.tilProcessingFees = tilProcessingFees;
  }

  /**
   * root supplies layout parameters and, when attachToRoot is true, also becomes the parent of the
   * inflated view.
   */
  @NonNull
  public static ActivityAddAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; the type argument only fixes
    // the returned type.
    return ViewDataBinding.<ActivityAddAccountBinding>inflateInternal(inflater, R.layout.activity_add_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No root is given, so the view comes back unattached and without parent layout parameters;
    // the caller adds it, for example with setContentView(binding.getRoot()).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAddAccountBinding>inflateInternal(inflater, R.layout.activity_add_account, null, false, component);
  }

  /**
   * Binds a view already inflated from activity_add_account instead of inflating a new one; the
   * view passed is expected to be that layout's root.
   */
  public static ActivityAddAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library's general binding type to this class.
    return (ActivityAddAccountBinding)bind(component, view, R.layout.activity_add_account);
  }
}
