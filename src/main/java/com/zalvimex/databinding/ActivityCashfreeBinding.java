/*
 * Declares the data-binding type for the activity_cashfree layout: three view fields plus a
 * bindable CashfreeActivity variable, with setActivity left to ActivityCashfreeBindingImpl. Every
 * inflate and bind overload forwards to ViewDataBinding's inflateInternal or bind with this layout
 * id. The non-deprecated overloads supply DataBindingUtil.getDefaultComponent() as the component.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.upipayments.cashfree.CashfreeActivity;

/**
 * Binding for the activity_cashfree layout. The concrete ActivityCashfreeBindingImpl maps the views
 * and sets every final field once in its constructor.
 */
public abstract class ActivityCashfreeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cbPrefferdMode;

  @NonNull
  public final EditText edAppId;

  @NonNull
  public final EditText edSecretKey;

  @Bindable
  protected CashfreeActivity mActivity;

  protected ActivityCashfreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cbPrefferdMode, EditText edAppId, EditText edSecretKey) {
    // _localFieldCount tells the base class how many observable fields to track; the Impl passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cbPrefferdMode = cbPrefferdMode;
    this.edAppId = edAppId;
    this.edSecretKey = edSecretKey;
  }

  public abstract void setActivity(@Nullable CashfreeActivity activity);

  @Nullable
  public CashfreeActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityCashfreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCashfreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes attachToRoot straight through, unlike the ViewBinding classes, so the inflater itself
    // attaches the root to root when it is true.
    return ViewDataBinding.<ActivityCashfreeBinding>inflateInternal(inflater, R.layout.activity_cashfree, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCashfreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCashfreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCashfreeBinding>inflateInternal(inflater, R.layout.activity_cashfree, null, false, component);
  }

  public static ActivityCashfreeBinding bind(@NonNull View view) {
    // Uses the default component set through DataBindingUtil, which is null unless the app
    // installed one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCashfreeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCashfreeBinding)bind(component, view, R.layout.activity_cashfree);
  }
}
