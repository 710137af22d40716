/*
 * Declares the base binding for the voucher series layout: it keeps the six views that the
 * subclass constructor pulls out of the inflated layout, plus the activity variable that the
 * subclass's setActivity writes and getActivity reads. The static inflate and bind methods all
 * resolve to the same layout id. The overloads without a component pass DataBindingUtil's default
 * component to the deprecated ones, which call ViewDataBinding to inflate a new view tree or to
 * bind one that already exists.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.voucher.VoucherSeriesActivity;

public abstract class ActivityVoucherSeriesBinding extends ViewDataBinding {
  @NonNull
  public final CardView btReset;

  @NonNull
  public final AppCompatCheckBox cbEnableSeries;

  @NonNull
  public final EditText etSeriesName;

  @NonNull
  public final EditText etSeriesNumber;

  @NonNull
  public final AppCompatTextView tvNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvSalesSeriesHint;

  /**
   * Null until setActivity is called; getActivity returns it as is.
   */
  @Bindable
  protected VoucherSeriesActivity mActivity;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the view arguments
   * are kept in the public final fields.
   */
  protected ActivityVoucherSeriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView btReset, AppCompatCheckBox cbEnableSeries, EditText etSeriesName,
      EditText etSeriesNumber, AppCompatTextView tvNextSequenceNumber,
      AppCompatTextView tvSalesSeriesHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btReset = btReset;
    this.cbEnableSeries = cbEnableSeries;
    this.etSeriesName = etSeriesName;
    this.etSeriesNumber = etSeriesNumber;
    this.tvNextSequenceNumber = tvNextSequenceNumber;
    this.tvSalesSeriesHint = tvSalesSeriesHint;
  }

  public abstract void setActivity(@Nullable VoucherSeriesActivity activity);

  @Nullable
  public VoucherSeriesActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityVoucherSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; otherwise root is only used for
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVoucherSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVoucherSeriesBinding>inflateInternal(inflater, R.layout.activity_voucher_series, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVoucherSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVoucherSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root view itself.
    return ViewDataBinding.<ActivityVoucherSeriesBinding>inflateInternal(inflater, R.layout.activity_voucher_series, null, false, component);
  }

  public static ActivityVoucherSeriesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVoucherSeriesBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view tree already inflated from this layout, for example one set with setContentView;
    // the result is cast to this type.
    return (ActivityVoucherSeriesBinding)bind(component, view, R.layout.activity_voucher_series);
  }
}
