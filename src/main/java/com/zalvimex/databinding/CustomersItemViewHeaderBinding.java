/*
 * Exposes the single select-all check box of customers_item_view_header and provides static
 * inflate and bind factories for that layout. Each factory ends in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with R.layout.customers_item_view_header. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

/**
 * Binding for the customers_item_view_header layout. The concrete
 * CustomersItemViewHeaderBindingImpl maps the views and sets every final field once in its
 * constructor.
 */
public abstract class CustomersItemViewHeaderBinding extends ViewDataBinding {
  /**
   * No variable drives this box; whoever holds the binding reads and sets its state directly.
   */
  @NonNull
  public final CheckBox selectedAllCheck;

  /**
   * The subclass supplies the resolved check box, and _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected CustomersItemViewHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox selectedAllCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedAllCheck = selectedAllCheck;
  }

  @NonNull
  public static CustomersItemViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the header unattached when attachToRoot is false, with root used only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomersItemViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomersItemViewHeaderBinding>inflateInternal(inflater, R.layout.customers_item_view_header, root, attachToRoot, component);
  }

  @NonNull
  public static CustomersItemViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomersItemViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no container layout parameters are applied.
    return ViewDataBinding.<CustomersItemViewHeaderBinding>inflateInternal(inflater, R.layout.customers_item_view_header, null, false, component);
  }

  public static CustomersItemViewHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomersItemViewHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the library builds a subclass of this type for this layout id.
    return (CustomersItemViewHeaderBinding)bind(component, view, R.layout.customers_item_view_header);
  }
}
