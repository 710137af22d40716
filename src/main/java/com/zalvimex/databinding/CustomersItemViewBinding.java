/*
 * Holds final references to the name and phone text views and the selection check box of
 * customers_item_view, and creates the binding through static inflate and bind factories.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads. Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.customers_item_view. No variable is declared, so the check box state and the texts are
 * driven by code outside the binding.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

/**
 * Binding for the customers_item_view layout. The concrete CustomersItemViewBindingImpl maps the
 * views and sets every final field once in its constructor.
 */
public abstract class CustomersItemViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView phoneView;

  /**
   * No bound variable drives this box, so its checked state lives only on the view.
   */
  @NonNull
  public final CheckBox selectedCheck;

  /**
   * Arguments come in alphabetical order of field name (nameView, phoneView, selectedCheck), which
   * the subclass must follow.
   */
  protected CustomersItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameView, TextView phoneView, CheckBox selectedCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
    this.phoneView = phoneView;
    this.selectedCheck = selectedCheck;
  }

  @NonNull
  public static CustomersItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the inflated row is returned unattached and root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomersItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomersItemViewBinding>inflateInternal(inflater, R.layout.customers_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static CustomersItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomersItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent gives the root no container layout parameters.
    return ViewDataBinding.<CustomersItemViewBinding>inflateInternal(inflater, R.layout.customers_item_view, null, false, component);
  }

  public static CustomersItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomersItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the library building a subclass of this type for this layout id.
    return (CustomersItemViewBinding)bind(component, view, R.layout.customers_item_view);
  }
}
