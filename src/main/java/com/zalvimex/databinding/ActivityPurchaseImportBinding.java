/*
 * Gives typed access to the button, the recycler view and the start-date text view of the
 * activity_purchase_import layout, and creates that binding from a LayoutInflater or from a view
 * that is already inflated. Each inflate overload ends in ViewDataBinding.inflateInternal and each
 * bind overload ends in ViewDataBinding.bind, both with R.layout.activity_purchase_import. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() on to the
 * deprecated ones.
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
 * Binding for the activity_purchase_import layout. The concrete ActivityPurchaseImportBindingImpl
 * maps the views and sets every final field once in its constructor.
 */
public abstract class ActivityPurchaseImportBinding extends ViewDataBinding {
  @NonNull
  public final Button btnShowItemsDetails;

  @NonNull
  public final RecyclerView itemRecyclerView;

  @NonNull
  public final TextView tvStartDate;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding and counts the observable fields the
   * binding watches; the Impl passes 0.
   */
  protected ActivityPurchaseImportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnShowItemsDetails, RecyclerView itemRecyclerView,
      TextView tvStartDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShowItemsDetails = btnShowItemsDetails;
    this.itemRecyclerView = itemRecyclerView;
    this.tvStartDate = tvStartDate;
  }

  @NonNull
  public static ActivityPurchaseImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPurchaseImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params, and the view is added to root only when attachToRoot is
    // true; a null root leaves the view detached.
    return ViewDataBinding.<ActivityPurchaseImportBinding>inflateInternal(inflater, R.layout.activity_purchase_import, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPurchaseImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPurchaseImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This is the same as passing a null root with attachToRoot false: the returned root view has
    // no parent and is ready for setContentView(binding.getRoot()).
    return ViewDataBinding.<ActivityPurchaseImportBinding>inflateInternal(inflater, R.layout.activity_purchase_import, null, false, component);
  }

  public static ActivityPurchaseImportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPurchaseImportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when view is the root of an activity_purchase_import layout, because
    // the library picks the binding class from that layout id.
    return (ActivityPurchaseImportBinding)bind(component, view, R.layout.activity_purchase_import);
  }
}
