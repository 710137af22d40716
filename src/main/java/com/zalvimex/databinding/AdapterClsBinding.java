/*
 * Declares the typed binding for a row layout holding a title TextView and a nested RecyclerView.
 * Its static inflate and bind factories defer to the data binding runtime for
 * R.layout.adapter_cls. It declares no bound variables, so the two public view fields are all it
 * offers callers.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

public abstract class AdapterClsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView childRecycler;

  @NonNull
  public final TextView titleText;

  /**
   * The subclass passes in the two views it finds in the inflated tree; no layout data is set
   * through this class.
   */
  protected AdapterClsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView childRecycler, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.childRecycler = childRecycler;
    this.titleText = titleText;
  }

  @NonNull
  public static AdapterClsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterClsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterClsBinding>inflateInternal(inflater, R.layout.adapter_cls, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterClsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterClsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterClsBinding>inflateInternal(inflater, R.layout.adapter_cls, null, false, component);
  }

  @NonNull
  public static AdapterClsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterClsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the runtime maps R.layout.adapter_cls to this binding type and that view is
    // the root of that layout.
    return (AdapterClsBinding)bind(component, view, R.layout.adapter_cls);
  }
}
