/*
 * Gives typed access to the preferred-mode checkbox and the two credential text fields of the
 * activity_instamojo layout, fixed as final fields when the binding is built. The static inflate
 * and bind overloads without a component fetch DataBindingUtil's default component. They forward
 * to the overloads that take one, which end in ViewDataBinding calls carrying
 * R.layout.activity_instamojo.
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
 * Binding for the activity_instamojo layout. The concrete ActivityInstamojoBindingImpl maps the
 * views and sets every final field once in its constructor.
 */
public abstract class ActivityInstamojoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cbPrefferdMode;

  @NonNull
  public final EditText edClientId;

  @NonNull
  public final EditText edSecretId;

  /**
   * edClientId and edSecretId share the EditText type, so only argument position keeps them apart;
   * a swapped call still compiles.
   */
  protected ActivityInstamojoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cbPrefferdMode, EditText edClientId, EditText edSecretId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbPrefferdMode = cbPrefferdMode;
    this.edClientId = edClientId;
    this.edSecretId = edSecretId;
  }

  @NonNull
  public static ActivityInstamojoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Parent and attachToRoot pass through unchanged to inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInstamojoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInstamojoBinding>inflateInternal(inflater, R.layout.activity_instamojo, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInstamojoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInstamojoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the returned root where
    // needed.
    return ViewDataBinding.<ActivityInstamojoBinding>inflateInternal(inflater, R.layout.activity_instamojo, null, false, component);
  }

  public static ActivityInstamojoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInstamojoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when view is the root of an inflated activity_instamojo layout.
    return (ActivityInstamojoBinding)bind(component, view, R.layout.activity_instamojo);
  }
}
