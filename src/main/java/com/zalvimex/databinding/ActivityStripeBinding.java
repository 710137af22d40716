/*
 * Abstract data binding for activity_stripe that exposes the cbPrefferdMode checkbox and the
 * edKeySecret text field, and declares no bindable variable. Both pairs of inflate and bind
 * overloads go through ViewDataBinding with R.layout.activity_stripe. The shorter forms supply
 * DataBindingUtil's default component.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

/**
 * Binding for the activity_stripe layout. The concrete ActivityStripeBindingImpl maps the views and
 * sets every final field once in its constructor.
 */
public abstract class ActivityStripeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cbPrefferdMode;

  @NonNull
  public final EditText edKeySecret;

  /**
   * The subclass passes in the two views after mapping them; each field is assigned once and never
   * reassigned.
   */
  protected ActivityStripeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cbPrefferdMode, EditText edKeySecret) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbPrefferdMode = cbPrefferdMode;
    this.edKeySecret = edKeySecret;
  }

  @NonNull
  public static ActivityStripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is inflated and its binding returned typed as this class; the view is attached to
    // root only when attachToRoot is true.
    return ViewDataBinding.<ActivityStripeBinding>inflateInternal(inflater, R.layout.activity_stripe, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStripeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent and is not attached.
    return ViewDataBinding.<ActivityStripeBinding>inflateInternal(inflater, R.layout.activity_stripe, null, false, component);
  }

  public static ActivityStripeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStripeBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up or created for view under the activity_stripe layout id, then cast
    // to this type.
    return (ActivityStripeBinding)bind(component, view, R.layout.activity_stripe);
  }
}
