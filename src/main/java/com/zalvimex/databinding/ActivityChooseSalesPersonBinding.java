/*
 * Base type for the choose-sales-person screen's data binding; it exposes the screen's
 * RecyclerView and a bindable ChooseSalesPersonActivity variable. Every inflate and bind overload
 * ends in ViewDataBinding with the activity_choose_sales_person layout id, and the overloads
 * without a component pass DataBindingUtil's default component. The class is abstract, so a
 * concrete subclass supplies setActivity and the binding logic.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;
import com.zalvimex.preference_settings.choose_sales.ChooseSalesPersonActivity;

public abstract class ActivityChooseSalesPersonBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView salePersonRecyclerView;

  @Bindable
  protected ChooseSalesPersonActivity mActivity;

  protected ActivityChooseSalesPersonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView salePersonRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.salePersonRecyclerView = salePersonRecyclerView;
  }

  public abstract void setActivity(@Nullable ChooseSalesPersonActivity activity);

  @Nullable
  public ChooseSalesPersonActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityChooseSalesPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps attachToRoot as given, so with true the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseSalesPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Hands inflation and binding for this layout id to ViewDataBinding, typed to this class.
    return ViewDataBinding.<ActivityChooseSalesPersonBinding>inflateInternal(inflater, R.layout.activity_choose_sales_person, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChooseSalesPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseSalesPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityChooseSalesPersonBinding>inflateInternal(inflater, R.layout.activity_choose_sales_person, null, false, component);
  }

  public static ActivityChooseSalesPersonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChooseSalesPersonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library call returns a general ViewDataBinding, hence the cast to this type.
    return (ActivityChooseSalesPersonBinding)bind(component, view, R.layout.activity_choose_sales_person);
  }
}
