/*
 * Abstract data-binding holder for the change_color_dialog layout, exposing its RecyclerView and
 * title TextView as final fields that the constructor sets once. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.change_color_dialog, and both bind overloads end
 * in ViewDataBinding.bind with that same layout id. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). ChangeColorDialogBindingImpl supplies the actual
 * views to this constructor.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

public abstract class ChangeColorDialogBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView colorsRecyclerView;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the subclass passes 0 because this layout
   * observes no fields.
   */
  protected ChangeColorDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView colorsRecyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorsRecyclerView = colorsRecyclerView;
    this.title = title;
  }

  @NonNull
  public static ChangeColorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so whatever DataBindingUtil.setDefaultComponent
    // installed applies to this inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ChangeColorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChangeColorDialogBinding>inflateInternal(inflater, R.layout.change_color_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ChangeColorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ChangeColorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With root null and attachToRoot false, the inflated tree has no parent, and the caller must
    // place getRoot() into a container itself.
    return ViewDataBinding.<ChangeColorDialogBinding>inflateInternal(inflater, R.layout.change_color_dialog, null, false, component);
  }

  public static ChangeColorDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ChangeColorDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from change_color_dialog: the layout id picks which binding class is
    // built, and the cast narrows the result to this type.
    return (ChangeColorDialogBinding)bind(component, view, R.layout.change_color_dialog);
  }
}
