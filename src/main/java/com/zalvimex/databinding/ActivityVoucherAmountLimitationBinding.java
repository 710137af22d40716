/*
 * Gives typed access to the save button, the enable check box, the amount field and its container
 * in the activity_voucher_amount_limitation layout, and holds a VoucherAmountLimitationActivity
 * for the layout's expressions. Each static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. Those calls create
 * the concrete subclass, which passes the views to the protected constructor. mActivity is the
 * state set through setActivity.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.voucher.VoucherAmountLimitationActivity;

public abstract class ActivityVoucherAmountLimitationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox cbEnableAmountLimitation;

  @NonNull
  public final AppCompatEditText etAmount;

  @NonNull
  public final LinearLayout linearAmountInputView;

  /**
   * Null until setActivity is called on the concrete binding.
   */
  @Bindable
  protected VoucherAmountLimitationActivity mActivity;

  /**
   * Reached only through a subclass constructor; each view is stored as given in its public final
   * field.
   */
  protected ActivityVoucherAmountLimitationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSave, CheckBox cbEnableAmountLimitation,
      AppCompatEditText etAmount, LinearLayout linearAmountInputView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.cbEnableAmountLimitation = cbEnableAmountLimitation;
    this.etAmount = etAmount;
    this.linearAmountInputView = linearAmountInputView;
  }

  /**
   * Implementations receive the activity that the layout refers to; null is accepted.
   */
  public abstract void setActivity(@Nullable VoucherAmountLimitationActivity activity);

  @Nullable
  public VoucherAmountLimitationActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityVoucherAmountLimitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVoucherAmountLimitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true adds the views to root, while false uses root only
    // for layout parameters.
    return ViewDataBinding.<ActivityVoucherAmountLimitationBinding>inflateInternal(inflater, R.layout.activity_voucher_amount_limitation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVoucherAmountLimitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVoucherAmountLimitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view comes back unattached.
    return ViewDataBinding.<ActivityVoucherAmountLimitationBinding>inflateInternal(inflater, R.layout.activity_voucher_amount_limitation, null, false, component);
  }

  public static ActivityVoucherAmountLimitationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVoucherAmountLimitationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of an activity_voucher_amount_limitation layout.
    return (ActivityVoucherAmountLimitationBinding)bind(component, view, R.layout.activity_voucher_amount_limitation);
  }
}
