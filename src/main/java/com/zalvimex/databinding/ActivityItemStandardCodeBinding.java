/*
 * Declares the abstract data-binding type for the activity_item_standard_code layout, which
 * exposes four of its views: a RecyclerView, a RelativeLayout, the root LinearLayout and a
 * Spinner. Each view is a final reference fixed by the constructor. The inflate and bind factories
 * route to ViewDataBinding with this layout id, and the short overloads add DataBindingUtil's
 * default component.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

public abstract class ActivityItemStandardCodeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView itemRecyclerView;

  @NonNull
  public final RelativeLayout rlSpinner;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Spinner spinnerCls;

  /**
   * Parameter order follows the alphabetical field order, not the order of the views in the
   * layout. A subclass therefore has to pass each view in the matching position.
   */
  protected ActivityItemStandardCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView itemRecyclerView, RelativeLayout rlSpinner,
      LinearLayout rootLayout, Spinner spinnerCls) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemRecyclerView = itemRecyclerView;
    this.rlSpinner = rlSpinner;
    this.rootLayout = rootLayout;
    this.spinnerCls = spinnerCls;
  }

  @NonNull
  public static ActivityItemStandardCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This delegates with the default component, so callers never have to handle one themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityItemStandardCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go unchanged to inflateInternal. The explicit type argument returns
    // the result as this binding without a cast.
    return ViewDataBinding.<ActivityItemStandardCodeBinding>inflateInternal(inflater, R.layout.activity_item_standard_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityItemStandardCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityItemStandardCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false leaves the inflated tree detached for the caller to
    // add.
    return ViewDataBinding.<ActivityItemStandardCodeBinding>inflateInternal(inflater, R.layout.activity_item_standard_code, null, false, component);
  }

  public static ActivityItemStandardCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityItemStandardCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from activity_item_standard_code, the layout id
    // given here.
    return (ActivityItemStandardCodeBinding)bind(component, view, R.layout.activity_item_standard_code);
  }
}
