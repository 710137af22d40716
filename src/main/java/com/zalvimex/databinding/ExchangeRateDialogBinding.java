/*
 * Declares the typed view fields and static factories for the exchange_rate_dialog data-binding
 * layout. The inflate overloads without a component fetch DataBindingUtil's default component and
 * forward to the deprecated overloads, which pass the layout ID to
 * ViewDataBinding.inflateInternal. bind forwards the same way to ViewDataBinding's bind. The class
 * is abstract, so the data-binding library supplies the concrete subclass that finds the views and
 * calls the protected constructor.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public abstract class ExchangeRateDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btDone;

  @NonNull
  public final AppCompatEditText etExchangeRate;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout llExchangeRate;

  @NonNull
  public final TextView tvCompanyCurrencySymbol;

  @NonNull
  public final TextView tvCustomerCurrencySymbol;

  @NonNull
  public final AppCompatTextView tvExchangeErrorMsg;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass
   * tracks. The view arguments are stored as given, with no null check.
   */
  protected ExchangeRateDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btDone, AppCompatEditText etExchangeRate, TextView label, LinearLayout llExchangeRate,
      TextView tvCompanyCurrencySymbol, TextView tvCustomerCurrencySymbol,
      AppCompatTextView tvExchangeErrorMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btDone = btDone;
    this.etExchangeRate = etExchangeRate;
    this.label = label;
    this.llExchangeRate = llExchangeRate;
    this.tvCompanyCurrencySymbol = tvCompanyCurrencySymbol;
    this.tvCustomerCurrencySymbol = tvCustomerCurrencySymbol;
    this.tvExchangeErrorMsg = tvExchangeErrorMsg;
  }

  @NonNull
  public static ExchangeRateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one has been set. In that
    // case this overload acts like passing null explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ExchangeRateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ExchangeRateDialogBinding>inflateInternal(inflater, R.layout.exchange_rate_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ExchangeRateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without layout parameters from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ExchangeRateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false matches the one-argument overload: nothing is attached, and the
    // caller owns placement of the root.
    return ViewDataBinding.<ExchangeRateDialogBinding>inflateInternal(inflater, R.layout.exchange_rate_dialog, null, false, component);
  }

  public static ExchangeRateDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  public static ExchangeRateDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells the library which binding class to build for the view. The result is
    // then cast to this abstract type.
    return (ExchangeRateDialogBinding)bind(component, view, R.layout.exchange_rate_dialog);
  }
}
