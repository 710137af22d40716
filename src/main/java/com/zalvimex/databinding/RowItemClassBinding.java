/*
 * Declares the data-binding class for row_item_class with one bindable variable, an
 * ItemClassification. Static inflate and bind overloads return an instance built by the data
 * binding library for this layout id; the concrete subclass implements setItem, which stores the
 * item and schedules the views to refresh.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.zra.itemclassification.ItemClassification;

public abstract class RowItemClassBinding extends ViewDataBinding {
  /**
   * Last item passed to setItem; null until one is set, and getItem returns it unchanged.
   */
  @Bindable
  protected ItemClassification mItem;

  protected RowItemClassBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable ItemClassification item);

  @Nullable
  public ItemClassification getItem() {
    return mItem;
  }

  @NonNull
  public static RowItemClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads supply DataBindingUtil's default component and forward to the
    // component-taking versions.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowItemClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowItemClassBinding>inflateInternal(inflater, R.layout.row_item_class, root, attachToRoot, component);
  }

  @NonNull
  public static RowItemClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowItemClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowItemClassBinding>inflateInternal(inflater, R.layout.row_item_class, null, false, component);
  }

  public static RowItemClassBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowItemClassBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a row_item_class layout.
    return (RowItemClassBinding)bind(component, view, R.layout.row_item_class);
  }
}
