/*
 * Gives typed access to the dialog_bottom_print layout, exposing only tvThermalPrinter as a public
 * view, and holds the PrintBottomSheetDialog that clicks are forwarded to. The static inflate and
 * bind methods create the binding, and the subclass implements setDialog and routes the two
 * printer clicks to the dialog.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.dialogs.PrintBottomSheetDialog;

public abstract class DialogBottomPrintBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvThermalPrinter;

  @Bindable
  protected PrintBottomSheetDialog mDialog;

  /**
   * Only tvThermalPrinter is passed up; the root and the second clickable text view are kept by
   * the subclass.
   */
  protected DialogBottomPrintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvThermalPrinter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvThermalPrinter = tvThermalPrinter;
  }

  public abstract void setDialog(@Nullable PrintBottomSheetDialog dialog);

  @Nullable
  public PrintBottomSheetDialog getDialog() {
    return mDialog;
  }

  /**
   * Delegates with the default binding component; the deprecated overloads take the component as
   * an Object and call inflateInternal with the layout id.
   */
  @NonNull
  public static DialogBottomPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DialogBottomPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBottomPrintBinding>inflateInternal(inflater, R.layout.dialog_bottom_print, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBottomPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DialogBottomPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBottomPrintBinding>inflateInternal(inflater, R.layout.dialog_bottom_print, null, false, component);
  }

  /**
   * Binds a view already inflated from dialog_bottom_print, so no new views are created.
   */
  @NonNull
  public static DialogBottomPrintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DialogBottomPrintBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBottomPrintBinding)bind(component, view, R.layout.dialog_bottom_print);
  }
}
