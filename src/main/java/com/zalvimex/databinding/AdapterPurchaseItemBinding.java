/*
 * Exposes two buttons and seven text views of the adapter_purchase_item layout as final fields,
 * and supplies static factories to inflate or bind that layout. The three-argument and
 * one-argument inflate overloads and the one-argument bind pass
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts. Those counterparts do
 * the work through ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.adapter_purchase_item. There is no bindable variable, so listeners and text are set by
 * whoever holds the binding.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

/**
 * Binding for the adapter_purchase_item layout. The concrete AdapterPurchaseItemBindingImpl maps
 * the views and sets every final field once in its constructor.
 */
public abstract class AdapterPurchaseItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btAdd;

  @NonNull
  public final Button btChange;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQtyInfo;

  @NonNull
  public final TextView tvTaxableAmt;

  @NonNull
  public final TextView tvTotalAmt;

  @NonNull
  public final TextView tvVat;

  /**
   * Parameters follow the field names in alphabetical order (btAdd, btChange, then tvDiscount
   * through tvVat), and the casts in AdapterPurchaseItemBindingImpl must pass the views in exactly
   * this order.
   */
  protected AdapterPurchaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btAdd, Button btChange, TextView tvDiscount, TextView tvItemName, TextView tvPrice,
      TextView tvQtyInfo, TextView tvTaxableAmt, TextView tvTotalAmt, TextView tvVat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btAdd = btAdd;
    this.btChange = btChange;
    this.tvDiscount = tvDiscount;
    this.tvItemName = tvItemName;
    this.tvPrice = tvPrice;
    this.tvQtyInfo = tvQtyInfo;
    this.tvTaxableAmt = tvTaxableAmt;
    this.tvTotalAmt = tvTotalAmt;
    this.tvVat = tvVat;
  }

  @NonNull
  public static AdapterPurchaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A false attachToRoot returns the item unattached, leaving its insertion to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterPurchaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, only supplies layout parameters unless attachToRoot is true.
    return ViewDataBinding.<AdapterPurchaseItemBinding>inflateInternal(inflater, R.layout.adapter_purchase_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPurchaseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterPurchaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<AdapterPurchaseItemBinding>inflateInternal(inflater, R.layout.adapter_purchase_item, null, false, component);
  }

  public static AdapterPurchaseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterPurchaseItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding that the library builds for this layout id extending this
    // class.
    return (AdapterPurchaseItemBinding)bind(component, view, R.layout.adapter_purchase_item);
  }
}
