/*
 * Gives typed access to the views of the activity_verify layout and holds the VerifyOtpModel whose
 * methods the layout's clicks call. Each static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_verify. Those
 * calls build the concrete subclass, which hands each view to the protected constructor. Callers
 * inflate or bind, then call setVerifyViewModel so that clicks reach a model. mVerifyViewModel is
 * the state shared with the subclass.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.helper.CustomTextView;
import com.zalvimex.otp.VerifyOtpModel;

public abstract class ActivityVerifyBinding extends ViewDataBinding {
  @NonNull
  public final Button btnVerify;

  @NonNull
  public final EditText etNum1;

  @NonNull
  public final EditText etNum2;

  @NonNull
  public final EditText etNum3;

  @NonNull
  public final EditText etNum4;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout linearLayoutCodeView;

  @NonNull
  public final LinearLayout linearLayoutResend;

  @NonNull
  public final LinearLayout linearLayoutResendView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTextView textViewTrialMsg;

  @NonNull
  public final TextView tvChangeEmailPhone;

  @NonNull
  public final CustomTextView tvCountDownView;

  @NonNull
  public final TextView tvResendOtp;

  /**
   * Written by the subclass's setVerifyViewModel and read when a click arrives; it is null until
   * set, and clicks reach nothing meanwhile.
   */
  @Bindable
  protected VerifyOtpModel mVerifyViewModel;

  /**
   * Reached only through a subclass constructor; each view argument is stored as given, and
   * _localFieldCount goes to ViewDataBinding.
   */
  protected ActivityVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnVerify, EditText etNum1, EditText etNum2, EditText etNum3, EditText etNum4,
      ImageView imageView3, LinearLayout linearLayoutCodeView, LinearLayout linearLayoutResend,
      LinearLayout linearLayoutResendView, ProgressBar progressBar,
      CustomTextView textViewTrialMsg, TextView tvChangeEmailPhone,
      CustomTextView tvCountDownView, TextView tvResendOtp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnVerify = btnVerify;
    this.etNum1 = etNum1;
    this.etNum2 = etNum2;
    this.etNum3 = etNum3;
    this.etNum4 = etNum4;
    this.imageView3 = imageView3;
    this.linearLayoutCodeView = linearLayoutCodeView;
    this.linearLayoutResend = linearLayoutResend;
    this.linearLayoutResendView = linearLayoutResendView;
    this.progressBar = progressBar;
    this.textViewTrialMsg = textViewTrialMsg;
    this.tvChangeEmailPhone = tvChangeEmailPhone;
    this.tvCountDownView = tvCountDownView;
    this.tvResendOtp = tvResendOtp;
  }

  /**
   * Implementations store the model, mark the binding dirty and request a rebind; null is accepted
   * and leaves clicks without a target.
   */
  public abstract void setVerifyViewModel(@Nullable VerifyOtpModel verifyViewModel);

  @Nullable
  public VerifyOtpModel getVerifyViewModel() {
    return mVerifyViewModel;
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true adds the new views to root, while false uses root
    // only for layout parameters.
    return ViewDataBinding.<ActivityVerifyBinding>inflateInternal(inflater, R.layout.activity_verify, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root comes back unattached and without parent layout
    // parameters.
    return ViewDataBinding.<ActivityVerifyBinding>inflateInternal(inflater, R.layout.activity_verify, null, false, component);
  }

  public static ActivityVerifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVerifyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an activity_verify layout.
    return (ActivityVerifyBinding)bind(component, view, R.layout.activity_verify);
  }
}
