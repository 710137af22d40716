/*
 * Data-binding base type for the dialog_bottom_pick_file_from layout, with a
 * PickFileFromBottomSheetDialog as its one bindable variable. Callers either inflate that layout
 * or bind a view already inflated from it, and both routes go through ViewDataBinding. Overloads
 * without a component argument pass DataBindingUtil's default component. getDialog only reads
 * mDialog, and assigning it is left to the concrete setDialog.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.zalvimex.R;

public abstract class DialogBottomPickFileFromBinding extends androidx.databinding.ViewDataBinding {

  /**
   * Stays null until something assigns it, since the constructor only forwards to ViewDataBinding.
   */
  @Bindable
  protected com.zalvimex.dialogs.PickFileFromBottomSheetDialog mDialog;

  protected DialogBottomPickFileFromBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  public abstract void setDialog(@Nullable com.zalvimex.dialogs.PickFileFromBottomSheetDialog Dialog);
  @Nullable
  public com.zalvimex.dialogs.PickFileFromBottomSheetDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogBottomPickFileFromBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogBottomPickFileFromBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when false, root only supplies
    // the layout parameters.
    return androidx.databinding.ViewDataBinding.<DialogBottomPickFileFromBinding>inflateInternal(inflater, R.layout.dialog_bottom_pick_file_from, root, attachToRoot, component);
  }
  @NonNull
  public static DialogBottomPickFileFromBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogBottomPickFileFromBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
    // The null root and false flag leave the view detached and without parent layout parameters.
    return androidx.databinding.ViewDataBinding.<DialogBottomPickFileFromBinding>inflateInternal(inflater, R.layout.dialog_bottom_pick_file_from, null, false, component);
  }
  @NonNull
  public static DialogBottomPickFileFromBinding bind(@NonNull android.view.View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogBottomPickFileFromBinding bind(@NonNull android.view.View view, @Nullable Object component) {
    // The cast narrows the general ViewDataBinding result to this layout's type.
    return (DialogBottomPickFileFromBinding)bind(component, view, R.layout.dialog_bottom_pick_file_from);
  }
}
