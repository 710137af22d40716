/*
 * Gives typed access to the activity_send_otp views: the send button, the email or phone input and
 * two text views. It also holds the SendOtpModel variable that the layout binds as otpViewModel.
 * The abstract setOtpViewModel is where ActivitySendOtpBindingImpl stores the model and schedules
 * a rebind, and getOtpViewModel reads the stored field. Each inflate and bind overload resolves
 * R.layout.activity_send_otp through ViewDataBinding, and those without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.otp.SendOtpModel;

/**
 * Binding for the activity_send_otp layout. The concrete ActivitySendOtpBindingImpl maps the views
 * and sets every final field once in its constructor.
 */
public abstract class ActivitySendOtpBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSendOtp;

  @NonNull
  public final EditText etInputEmailPhone;

  @NonNull
  public final TextView textViewTrialMsg;

  @NonNull
  public final TextView tvEmailId;

  /**
   * Written only through setOtpViewModel. Null is allowed and makes a click on the send button do
   * nothing.
   */
  @Bindable
  protected SendOtpModel mOtpViewModel;

  protected ActivitySendOtpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSendOtp, EditText etInputEmailPhone, TextView textViewTrialMsg,
      TextView tvEmailId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSendOtp = btnSendOtp;
    this.etInputEmailPhone = etInputEmailPhone;
    this.textViewTrialMsg = textViewTrialMsg;
    this.tvEmailId = tvEmailId;
  }

  /**
   * The Impl stores the model, sets dirty bit 0x1, notifies observers of BR.otpViewModel and
   * requests a rebind.
   */
  public abstract void setOtpViewModel(@Nullable SendOtpModel otpViewModel);

  @Nullable
  public SendOtpModel getOtpViewModel() {
    // Returns the last model set, or null before any setOtpViewModel call.
    return mOtpViewModel;
  }

  @NonNull
  public static ActivitySendOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root lends layout params, and the view is attached to it only when attachToRoot is true.
    return ViewDataBinding.<ActivitySendOtpBinding>inflateInternal(inflater, R.layout.activity_send_otp, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySendOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySendOtpBinding>inflateInternal(inflater, R.layout.activity_send_otp, null, false, component);
  }

  public static ActivitySendOtpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySendOtpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root view of an activity_send_otp layout.
    return (ActivitySendOtpBinding)bind(component, view, R.layout.activity_send_otp);
  }
}
