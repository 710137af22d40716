/*
 * Holds typed references to the save button, the amount and date fields and the cash/bank account
 * spinner of the activity_increase_loan layout. Instances come only from the static inflate and
 * bind methods. Each short overload supplies DataBindingUtil's default component and calls the
 * longer one, which passes R.layout.activity_increase_loan to ViewDataBinding. The four view
 * fields are final, so they stay tied to the views found at construction.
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

import com.zalvimex.R;

/**
 * Binding for the activity_increase_loan layout. The concrete ActivityIncreaseLoanBindingImpl maps
 * the views and sets every final field once in its constructor.
 */
public abstract class ActivityIncreaseLoanBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etCreateDate;

  @NonNull
  public final AppCompatSpinner spCashBankAcc;

  /**
   * etAmount and etCreateDate share the EditText type, so only argument position tells them apart;
   * swapping the two still compiles but fills the wrong fields.
   */
  protected ActivityIncreaseLoanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSave, EditText etAmount, EditText etCreateDate,
      AppCompatSpinner spCashBankAcc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.etAmount = etAmount;
    this.etCreateDate = etCreateDate;
    this.spCashBankAcc = spCashBankAcc;
  }

  @NonNull
  public static ActivityIncreaseLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil currently holds as its default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIncreaseLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityIncreaseLoanBinding>inflateInternal(inflater, R.layout.activity_increase_loan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIncreaseLoanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIncreaseLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root detached; the caller attaches it.
    return ViewDataBinding.<ActivityIncreaseLoanBinding>inflateInternal(inflater, R.layout.activity_increase_loan, null, false, component);
  }

  public static ActivityIncreaseLoanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIncreaseLoanBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when view is the root of an inflated activity_increase_loan layout.
    return (ActivityIncreaseLoanBinding)bind(component, view, R.layout.activity_increase_loan);
  }
}
