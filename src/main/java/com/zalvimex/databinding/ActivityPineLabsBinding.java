/*
 * Declares the data binding base for the activity_pine_labs layout, with seven final view fields
 * and two bindable variables: a due-amount string and a PineLabsViewModel. The setters are
 * abstract and are put into effect by the generated implementation, while the getters only return
 * the protected fields. The static inflate and bind overloads leave creation and view lookup to
 * ViewDataBinding and DataBindingUtil. Overloads without a component use the default
 * DataBindingComponent.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.pinelabs.PineLabsViewModel;

public abstract class ActivityPineLabsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivEditAmt;

  @NonNull
  public final RelativeLayout rlAmt;

  @NonNull
  public final TextView tvAmountDue;

  @NonNull
  public final TextView tvBharatQr;

  @NonNull
  public final TextView tvDrCrPayment;

  @NonNull
  public final TextView tvUpiPayment;

  @NonNull
  public final TextView tvWalletPay;

  /**
   * Holds the amount shown in tvAmountDue; the implementation also writes edits made in that view
   * back into this field.
   */
  @Bindable
  protected String mDueAmt;

  /**
   * Read when one of the clickable views is tapped, so the value stored at tap time is the one
   * that receives the click.
   */
  @Bindable
  protected PineLabsViewModel mPineLabsViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the implementation
   * passes 0.
   */
  protected ActivityPineLabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivEditAmt, RelativeLayout rlAmt, TextView tvAmountDue, TextView tvBharatQr,
      TextView tvDrCrPayment, TextView tvUpiPayment, TextView tvWalletPay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEditAmt = ivEditAmt;
    this.rlAmt = rlAmt;
    this.tvAmountDue = tvAmountDue;
    this.tvBharatQr = tvBharatQr;
    this.tvDrCrPayment = tvDrCrPayment;
    this.tvUpiPayment = tvUpiPayment;
    this.tvWalletPay = tvWalletPay;
  }

  /**
   * Implementations must mark the binding dirty and request a rebind, or a new amount would never
   * reach the screen.
   */
  public abstract void setDueAmt(@Nullable String dueAmt);

  @Nullable
  public String getDueAmt() {
    return mDueAmt;
  }

  public abstract void setPineLabsViewModel(@Nullable PineLabsViewModel pineLabsViewModel);

  @Nullable
  public PineLabsViewModel getPineLabsViewModel() {
    return mPineLabsViewModel;
  }

  @NonNull
  public static ActivityPineLabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the app-wide default component that DataBindingUtil holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPineLabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the implementation class that is registered
    // for this layout id.
    return ViewDataBinding.<ActivityPineLabsBinding>inflateInternal(inflater, R.layout.activity_pine_labs, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPineLabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPineLabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPineLabsBinding>inflateInternal(inflater, R.layout.activity_pine_labs, null, false, component);
  }

  public static ActivityPineLabsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPineLabsBinding bind(@NonNull View view, @Nullable Object component) {
    // The generic bind returns a ViewDataBinding, which is cast to this type; the view must be the
    // root of an activity_pine_labs layout.
    return (ActivityPineLabsBinding)bind(component, view, R.layout.activity_pine_labs);
  }
}
