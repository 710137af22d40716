/*
 * Gives typed, final references to the card and seven text views of the adapter_purchase_import
 * layout, and offers static factories that inflate or bind it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's resource id, and every bind overload ends in
 * ViewDataBinding.bind. The overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts. The class declares no
 * bindable variable, so the code holding the binding fills the text views itself.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

/**
 * Binding for the adapter_purchase_import layout. The concrete AdapterPurchaseImportBindingImpl
 * maps the views and sets every final field once in its constructor.
 */
public abstract class AdapterPurchaseImportBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView tvImported;

  @NonNull
  public final TextView tvSalesDate;

  @NonNull
  public final TextView tvSupplierName;

  @NonNull
  public final TextView tvSupplierTpin;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvTotalItems;

  @NonNull
  public final TextView tvVchNo;

  /**
   * Protected, so it is reached through a subclass constructor that has already resolved the
   * views. _localFieldCount is the number of observable fields the binding watches and is passed
   * straight to ViewDataBinding.
   */
  protected AdapterPurchaseImportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, TextView tvImported, TextView tvSalesDate, TextView tvSupplierName,
      TextView tvSupplierTpin, TextView tvTotalAmount, TextView tvTotalItems, TextView tvVchNo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.tvImported = tvImported;
    this.tvSalesDate = tvSalesDate;
    this.tvSupplierName = tvSupplierName;
    this.tvSupplierTpin = tvSupplierTpin;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalItems = tvTotalItems;
    this.tvVchNo = tvVchNo;
  }

  @NonNull
  public static AdapterPurchaseImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set through DataBindingUtil.setDefaultComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterPurchaseImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated card is not
    // added to it.
    return ViewDataBinding.<AdapterPurchaseImportBinding>inflateInternal(inflater, R.layout.adapter_purchase_import, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPurchaseImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterPurchaseImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the inflated root gets no layout parameters from a container.
    return ViewDataBinding.<AdapterPurchaseImportBinding>inflateInternal(inflater, R.layout.adapter_purchase_import, null, false, component);
  }

  public static AdapterPurchaseImportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterPurchaseImportBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view, and the cast relies on
    // that binding extending this class.
    return (AdapterPurchaseImportBinding)bind(component, view, R.layout.adapter_purchase_import);
  }
}
