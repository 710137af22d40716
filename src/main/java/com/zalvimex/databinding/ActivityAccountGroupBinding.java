/*
 * Declares the typed handle for the activity_account_group layout, which holds one RecyclerView,
 * and routes every inflate and bind overload into the data-binding runtime with that layout's id.
 * The overloads that take no component fill in DataBindingUtil.getDefaultComponent(), then pass it
 * on to the deprecated forms. The concrete instance comes back from the runtime, and this class
 * casts it to its own type.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

/**
 * Abstract: the object callers receive is a concrete subclass such as
 * ActivityAccountGroupBindingImpl, built by the runtime for this layout.
 */
public abstract class ActivityAccountGroupBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewAccountGroup;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The RecyclerView arrives already found by
   * the subclass.
   */
  protected ActivityAccountGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerViewAccountGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewAccountGroup = recyclerViewAccountGroup;
  }

  @NonNull
  public static ActivityAccountGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @Deprecated
  @NonNull
  public static ActivityAccountGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the runtime maps to it,
    // attaching to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityAccountGroupBinding>inflateInternal(inflater, R.layout.activity_account_group, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAccountGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, DataBindingComponent)
   */
  @Deprecated
  @NonNull
  public static ActivityAccountGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless form: a null root and no attachment, matching the one-argument inflate.
    return ViewDataBinding.<ActivityAccountGroupBinding>inflateInternal(inflater, R.layout.activity_account_group, null, false, component);
  }

  @NonNull
  public static ActivityAccountGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   */
  @Deprecated
  @NonNull
  public static ActivityAccountGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_account_group, because the runtime picks
    // the binding class from that layout id.
    return (ActivityAccountGroupBinding)bind(component, view, R.layout.activity_account_group);
  }
}
