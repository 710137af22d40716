/*
 * Declares the data binding for the purchase-details layout. It holds typed handles to three
 * buttons, the item list and five text views. The inflate and bind overloads all resolve
 * R.layout.activity_purchase_details through ViewDataBinding, with a component they are given or
 * DataBindingUtil's default one. The layout declares no variables, so the class exposes only
 * views.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

/**
 * Binding for the activity_purchase_details layout. The concrete ActivityPurchaseDetailsBindingImpl
 * maps the views and sets every final field once in its constructor.
 */
public abstract class ActivityPurchaseDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Button btAddNewSupplier;

  @NonNull
  public final Button btChangeSupplier;

  @NonNull
  public final Button btnImportPurchase;

  @NonNull
  public final RecyclerView rvItems;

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

  /**
   * Each final view field is set once, here, from arguments the concrete subclass takes out of its
   * mapped view array. _localFieldCount goes straight to ViewDataBinding.
   */
  protected ActivityPurchaseDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btAddNewSupplier, Button btChangeSupplier,
      Button btnImportPurchase, RecyclerView rvItems, TextView tvSalesDate, TextView tvSupplierName,
      TextView tvSupplierTpin, TextView tvTotalAmount, TextView tvTotalItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btAddNewSupplier = btAddNewSupplier;
    this.btChangeSupplier = btChangeSupplier;
    this.btnImportPurchase = btnImportPurchase;
    this.rvItems = rvItems;
    this.tvSalesDate = tvSalesDate;
    this.tvSupplierName = tvSupplierName;
    this.tvSupplierTpin = tvSupplierTpin;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalItems = tvTotalItems;
  }

  @NonNull
  public static ActivityPurchaseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload, passing the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPurchaseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, adds it under root only when attachToRoot is true, and
    // returns the typed binding.
    return ViewDataBinding.<ActivityPurchaseDetailsBinding>inflateInternal(inflater, R.layout.activity_purchase_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPurchaseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPurchaseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false for attach leave the inflated view detached.
    return ViewDataBinding.<ActivityPurchaseDetailsBinding>inflateInternal(inflater, R.layout.activity_purchase_details, null, false, component);
  }

  public static ActivityPurchaseDetailsBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPurchaseDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this layout ID; the result is narrowed to this class.
    return (ActivityPurchaseDetailsBinding)bind(component, view, R.layout.activity_purchase_details);
  }
}
