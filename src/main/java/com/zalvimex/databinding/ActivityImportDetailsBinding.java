/*
 * Exposes the import button and item list of the activity_import_details layout as final fields
 * and offers static factories to create the binding. The overloads without a component fetch
 * DataBindingUtil's default component and delegate to those that take one. Inflation and binding
 * each end in a single ViewDataBinding call that carries R.layout.activity_import_details.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

/**
 * Binding for the activity_import_details layout. The concrete ActivityImportDetailsBindingImpl
 * maps the views and sets every final field once in its constructor.
 */
public abstract class ActivityImportDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnImportPurchase;

  @NonNull
  public final RecyclerView rvItems;

  protected ActivityImportDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnImportPurchase, RecyclerView rvItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnImportPurchase = btnImportPurchase;
    this.rvItems = rvItems;
  }

  @NonNull
  public static ActivityImportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Parent and attachToRoot pass through unchanged; with attachToRoot true the inflated root is
    // added to root as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityImportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityImportDetailsBinding>inflateInternal(inflater, R.layout.activity_import_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityImportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload taking a component, using the default one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityImportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the view tree detached: no parent and attachToRoot false.
    return ViewDataBinding.<ActivityImportDetailsBinding>inflateInternal(inflater, R.layout.activity_import_details, null, false, component);
  }

  public static ActivityImportDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityImportDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when view is the root of an inflated activity_import_details layout.
    return (ActivityImportDetailsBinding)bind(component, view, R.layout.activity_import_details);
  }
}
