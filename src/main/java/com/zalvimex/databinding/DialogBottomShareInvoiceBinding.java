/*
 * Declares the typed binding for the share-invoice sheet layout. It exposes one named view,
 * shareinvoiceOnWhatsApp, and one bindable dialog reference. Its static inflate and bind methods
 * return this type, and every one of them finally passes R.layout.dialog_bottom_share_invoice to
 * ViewDataBinding.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.dialogs.ShareInvoiceBottomSheetDialog;

/**
 * Binding for the dialog_bottom_share_invoice layout. The concrete
 * DialogBottomShareInvoiceBindingImpl maps the views and sets every final field once in its
 * constructor.
 */
public abstract class DialogBottomShareInvoiceBinding extends ViewDataBinding {
  /**
   * This view is set once by the constructor, from index 3 of the concrete class's view array.
   */
  @NonNull
  public final LinearLayout shareinvoiceOnWhatsApp;

  @Bindable
  protected ShareInvoiceBottomSheetDialog mDialog;

  /**
   * The view parameter is stored as given; the concrete class clears its tag after this
   * constructor returns.
   */
  protected DialogBottomShareInvoiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout shareinvoiceOnWhatsApp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareinvoiceOnWhatsApp = shareinvoiceOnWhatsApp;
  }

  /**
   * After this call, each click on the sheet reads the dialog at tap time. Null makes every click
   * a no-op.
   */
  public abstract void setDialog(@Nullable ShareInvoiceBottomSheetDialog dialog);

  @Nullable
  public ShareInvoiceBottomSheetDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogBottomShareInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload forwards with DataBindingUtil's default component and keeps the caller's
    // parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomShareInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the root only supplies layout parameters and the view is not
    // added to it.
    return ViewDataBinding.<DialogBottomShareInvoiceBinding>inflateInternal(inflater, R.layout.dialog_bottom_share_invoice, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBottomShareInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomShareInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent and is not attached.
    return ViewDataBinding.<DialogBottomShareInvoiceBinding>inflateInternal(inflater, R.layout.dialog_bottom_share_invoice, null, false, component);
  }

  public static DialogBottomShareInvoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBottomShareInvoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from this layout.
    return (DialogBottomShareInvoiceBinding)bind(component, view, R.layout.dialog_bottom_share_invoice);
  }
}
