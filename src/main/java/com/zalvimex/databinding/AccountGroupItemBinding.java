/*
 * Declares the typed binding for the account_group_item layout using the data binding library. It
 * exposes a LinearLayout and a TextView, but holds none of the binding logic; that lives in a
 * subclass. The static inflate and bind methods go through ViewDataBinding and DataBindingUtil
 * with this layout's resource id. Those helpers produce the concrete instance, which these methods
 * cast to this type.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public abstract class AccountGroupItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llACGroup;

  @NonNull
  public final TextView tvAccountGroup;

  /**
   * The subclass passes the views it found. _localFieldCount tells the superclass how many
   * observable fields it tracks.
   */
  protected AccountGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llACGroup, TextView tvAccountGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llACGroup = llACGroup;
    this.tvAccountGroup = tvAccountGroup;
  }

  @NonNull
  public static AccountGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so callers don't need to pick one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding both happen inside inflateInternal. Whether the view is attached to
    // root follows attachToRoot.
    return ViewDataBinding.<AccountGroupItemBinding>inflateInternal(inflater, R.layout.account_group_item, root, attachToRoot, component);
  }

  @NonNull
  public static AccountGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller places the root.
    return ViewDataBinding.<AccountGroupItemBinding>inflateInternal(inflater, R.layout.account_group_item, null, false, component);
  }

  public static AccountGroupItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountGroupItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from account_group_item.
    return (AccountGroupItemBinding)bind(component, view, R.layout.account_group_item);
  }
}
