/*
 * Declares the typed binding for the cheque details row layout: nine view fields, a bindable
 * ChequeDetailsModel, and static inflate and bind factories. The factories obtain the concrete
 * binding through the data binding runtime. Setting the model is left abstract, so the subclass
 * that fills the views decides how a new model reaches them.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.model.ChequeDetailsModel;

public abstract class AdapterChequeDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlSpinner;

  @NonNull
  public final AppCompatSpinner spinnerStatus;

  @NonNull
  public final AppCompatTextView tvAmt;

  @NonNull
  public final AppCompatTextView tvBankChequeNum;

  @NonNull
  public final AppCompatTextView tvBankName;

  @NonNull
  public final AppCompatTextView tvChequeStatus;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvPartyNameLabel;

  @NonNull
  public final AppCompatTextView tvVchNo;

  @Bindable
  protected ChequeDetailsModel mChequeDataModel;

  /**
   * _localFieldCount is the number of observable fields this binding watches. The subclass passes
   * in the views it pulled out of the inflated tree.
   */
  protected AdapterChequeDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlSpinner, AppCompatSpinner spinnerStatus, AppCompatTextView tvAmt,
      AppCompatTextView tvBankChequeNum, AppCompatTextView tvBankName,
      AppCompatTextView tvChequeStatus, AppCompatTextView tvDate, AppCompatTextView tvPartyNameLabel,
      AppCompatTextView tvVchNo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlSpinner = rlSpinner;
    this.spinnerStatus = spinnerStatus;
    this.tvAmt = tvAmt;
    this.tvBankChequeNum = tvBankChequeNum;
    this.tvBankName = tvBankName;
    this.tvChequeStatus = tvChequeStatus;
    this.tvDate = tvDate;
    this.tvPartyNameLabel = tvPartyNameLabel;
    this.tvVchNo = tvVchNo;
  }

  @Nullable
  public ChequeDetailsModel getChequeDataModel() {
    return mChequeDataModel;
  }

  /**
   * Implemented by the concrete binding, which stores the model and schedules the views to
   * refresh; null is accepted.
   */
  public abstract void setChequeDataModel(@Nullable ChequeDetailsModel chequeDataModel);

  /**
   * Uses the default binding component. root supplies layout parameters, and attachToRoot decides
   * whether the row is added to it.
   */
  @NonNull
  public static AdapterChequeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterChequeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.adapter_cheque_details and returns the binding the runtime
    // maps to that layout.
    return ViewDataBinding.<AdapterChequeDetailsBinding>inflateInternal(inflater, R.layout.adapter_cheque_details, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterChequeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterChequeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterChequeDetailsBinding>inflateInternal(inflater, R.layout.adapter_cheque_details, null, false, component);
  }

  @NonNull
  public static AdapterChequeDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterChequeDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime picks the binding by layout id, and the cast assumes it is this type, so view
    // must be the root of that layout.
    return (AdapterChequeDetailsBinding)bind(component, view, R.layout.adapter_cheque_details);
  }
}
