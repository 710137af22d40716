/*
 * Declares the abstract data-binding type for the activity_item_class_list layout, which holds
 * that layout's RecyclerView and root LinearLayout as final view references set once in the
 * constructor. All of its static inflate and bind factories end in ViewDataBinding's
 * inflateInternal or bind with this layout id. The overloads without a component argument supply
 * DataBindingUtil's default component.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

public abstract class ActivityItemClassListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView itemRecyclerView;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * The component, root view and count of observed local fields go to ViewDataBinding first. The
   * views are then stored exactly as a subclass found them in the inflated layout.
   */
  protected ActivityItemClassListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView itemRecyclerView, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemRecyclerView = itemRecyclerView;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ActivityItemClassListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the process-wide default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityItemClassListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed straight to the inflation, and the result is typed as this
    // binding through the explicit type argument.
    return ViewDataBinding.<ActivityItemClassListBinding>inflateInternal(inflater, R.layout.activity_item_class_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityItemClassListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityItemClassListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false inflates the tree detached, so the caller must place
    // getRoot() itself.
    return ViewDataBinding.<ActivityItemClassListBinding>inflateInternal(inflater, R.layout.activity_item_class_list, null, false, component);
  }

  public static ActivityItemClassListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityItemClassListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_item_class_list, the layout
    // id passed here.
    return (ActivityItemClassListBinding)bind(component, view, R.layout.activity_item_class_list);
  }
}
