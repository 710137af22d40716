/*
 * Declares the abstract data-binding type for the adapter_import_item_details layout, exposing its
 * two buttons, spinner and four text views as final fields that a concrete subclass fills in. Each
 * inflate and bind overload without a component fetches DataBindingUtil.getDefaultComponent() and
 * delegates to the deprecated overload that takes one. Those end in
 * ViewDataBinding.inflateInternal or the inherited bind, both keyed on the layout ID, which
 * produce the concrete binding instance.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public abstract class AdapterImportItemDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Button btAdd;

  @NonNull
  public final Button btChange;

  @NonNull
  public final AppCompatSpinner spAccRej;

  @NonNull
  public final TextView tvExchangeRate;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQtyInfo;

  /**
   * Subclasses pass in the views they resolved; the component, root and local field count go
   * unchanged to ViewDataBinding, and each view is stored once in a final field.
   */
  protected AdapterImportItemDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btAdd, Button btChange, AppCompatSpinner spAccRej, TextView tvExchangeRate,
      TextView tvItemName, TextView tvPrice, TextView tvQtyInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btAdd = btAdd;
    this.btChange = btChange;
    this.spAccRej = spAccRej;
    this.tvExchangeRate = tvExchangeRate;
    this.tvItemName = tvItemName;
    this.tvPrice = tvPrice;
    this.tvQtyInfo = tvQtyInfo;
  }

  @NonNull
  public static AdapterImportItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so this entry point reaches the deprecated overload below
    // rather than inflating on its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterImportItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout ID and binds the result; the explicit type argument
    // types the return value, so no cast is written here.
    return ViewDataBinding.<AdapterImportItemDetailsBinding>inflateInternal(inflater, R.layout.adapter_import_item_details, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterImportItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterImportItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the root is neither attached nor given layout params from a
    // parent.
    return ViewDataBinding.<AdapterImportItemDetailsBinding>inflateInternal(inflater, R.layout.adapter_import_item_details, null, false, component);
  }

  public static AdapterImportItemDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterImportItemDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind looks up the binding by view and layout ID and returns a ViewDataBinding,
    // which the cast narrows to this type.
    return (AdapterImportItemDetailsBinding)bind(component, view, R.layout.adapter_import_item_details);
  }
}
