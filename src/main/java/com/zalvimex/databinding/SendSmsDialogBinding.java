/*
 * Declares the data-binding class for send_sms_dialog, exposing five views: the buttons btCancel
 * and btSend, the LinearLayouts chooseCustRecyclerView and llButtons, and the AppCompatEditText
 * etMessageBox. It has no bindable variables; the fields are filled once by the protected
 * constructor from views a concrete subclass supplies. Static inflate and bind overloads ask the
 * data binding library to build that subclass for R.layout.send_sms_dialog.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public abstract class SendSmsDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btSend;

  @NonNull
  public final LinearLayout chooseCustRecyclerView;

  @NonNull
  public final AppCompatEditText etMessageBox;

  @NonNull
  public final LinearLayout llButtons;

  protected SendSmsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btCancel, Button btSend, LinearLayout chooseCustRecyclerView,
      AppCompatEditText etMessageBox, LinearLayout llButtons) {
    // _localFieldCount goes straight to ViewDataBinding; the view arguments are stored as-is into
    // the final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btSend = btSend;
    this.chooseCustRecyclerView = chooseCustRecyclerView;
    this.etMessageBox = etMessageBox;
    this.llButtons = llButtons;
  }

  @NonNull
  public static SendSmsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SendSmsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated overloads take an explicit component; the others pass DataBindingUtil's default
    // component.
    return ViewDataBinding.<SendSmsDialogBinding>inflateInternal(inflater, R.layout.send_sms_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static SendSmsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SendSmsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SendSmsDialogBinding>inflateInternal(inflater, R.layout.send_sms_dialog, null, false, component);
  }

  public static SendSmsDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SendSmsDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from send_sms_dialog.
    return (SendSmsDialogBinding)bind(component, view, R.layout.send_sms_dialog);
  }
}
