/*
 * Gives typed access to the single RecyclerView of the activity_share_bank_details layout, and
 * creates the binding by inflating that layout or by binding an existing root view. The inflate
 * overloads call ViewDataBinding.inflateInternal and the bind overloads call ViewDataBinding.bind,
 * with R.layout.activity_share_bank_details. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones.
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
 * Binding for the activity_share_bank_details layout. The concrete
 * ActivityShareBankDetailsBindingImpl maps the views and sets every final field once in its
 * constructor.
 */
public abstract class ActivityShareBankDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Subclasses pass the mapped RecyclerView here, and _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected ActivityShareBankDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityShareBankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareBankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params and receives the view only when attachToRoot is true.
    return ViewDataBinding.<ActivityShareBankDetailsBinding>inflateInternal(inflater, R.layout.activity_share_bank_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareBankDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareBankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller places getRoot() itself.
    return ViewDataBinding.<ActivityShareBankDetailsBinding>inflateInternal(inflater, R.layout.activity_share_bank_details, null, false, component);
  }

  public static ActivityShareBankDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareBankDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only when view is the root of an activity_share_bank_details layout, since the library
    // selects the binding class by that layout id.
    return (ActivityShareBankDetailsBinding)bind(component, view, R.layout.activity_share_bank_details);
  }
}
