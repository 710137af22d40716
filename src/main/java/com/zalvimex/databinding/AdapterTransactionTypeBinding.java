/*
 * Declares the data-binding holder for the adapter_transaction_type layout, exposing its root
 * RelativeLayout and one type text view. It has no bindable variables. Every factory method only
 * routes to ViewDataBinding.inflateInternal or bind with this layout's id, substituting
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public abstract class AdapterTransactionTypeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvType;

  /**
   * rlRoot is the same view as the layout root; the subclass passes binding slot 0 for it.
   */
  protected AdapterTransactionTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rlRoot, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlRoot = rlRoot;
    this.tvType = tvType;
  }

  @NonNull
  public static AdapterTransactionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterTransactionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false only uses root, when present, as the
    // parent during inflation.
    return ViewDataBinding.<AdapterTransactionTypeBinding>inflateInternal(inflater, R.layout.adapter_transaction_type, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterTransactionTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterTransactionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent to supply the root's layout parameters.
    return ViewDataBinding.<AdapterTransactionTypeBinding>inflateInternal(inflater, R.layout.adapter_transaction_type, null, false, component);
  }

  @NonNull
  public static AdapterTransactionTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterTransactionTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the ViewDataBinding that the base bind returns to this type.
    return (AdapterTransactionTypeBinding)bind(component, view, R.layout.adapter_transaction_type);
  }
}
