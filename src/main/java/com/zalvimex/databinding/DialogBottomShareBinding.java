/*
 * Wraps the dialog_bottom_share layout, which exposes no views as fields, and holds the
 * ShareBottomSheetDialog for the layout's bindings. Instances come from the static inflate
 * methods, which inflate the layout, or from bind, which wraps a view already inflated from it;
 * setDialog is left to a subclass.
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

import com.zalvimex.R;
import com.zalvimex.dialogs.ShareBottomSheetDialog;

public abstract class DialogBottomShareBinding extends ViewDataBinding {
  @Bindable
  protected ShareBottomSheetDialog mDialog;

  /**
   * Takes no view arguments, so the only state kept here beyond the base class is mDialog.
   */
  protected DialogBottomShareBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setDialog(@Nullable ShareBottomSheetDialog dialog);

  @Nullable
  public ShareBottomSheetDialog getDialog() {
    return mDialog;
  }

  /**
   * Uses the library's default component; the deprecated overload taking an Object component makes
   * the actual inflateInternal call.
   */
  @NonNull
  public static DialogBottomShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DialogBottomShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBottomShareBinding>inflateInternal(inflater, R.layout.dialog_bottom_share, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBottomShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DialogBottomShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBottomShareBinding>inflateInternal(inflater, R.layout.dialog_bottom_share, null, false, component);
  }

  /**
   * Wraps an existing view from dialog_bottom_share rather than inflating a new one.
   */
  @NonNull
  public static DialogBottomShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DialogBottomShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBottomShareBinding)bind(component, view, R.layout.dialog_bottom_share);
  }
}
