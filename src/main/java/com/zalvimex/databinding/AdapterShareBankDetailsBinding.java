/*
 * Declares the data-binding holder for the adapter_share_bank_details layout: a share button,
 * paired label and value text views for bank name, account number, IFSC code and account holder,
 * and a bindable ShareBankDetailsModel. Storing the model and pushing its values into the views is
 * left to a concrete subclass. Every factory method here only routes to
 * ViewDataBinding.inflateInternal or bind with this layout's id and returns the binding they
 * produce. The overloads without a component argument substitute
 * DataBindingUtil.getDefaultComponent().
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
import com.zalvimex.model.ShareBankDetailsModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class AdapterShareBankDetailsBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton imgShare;

  @NonNull
  public final AppCompatTextView tvAccHolderNameLabel;

  @NonNull
  public final AppCompatTextView tvAccHolderNameValue;

  @NonNull
  public final AppCompatTextView tvBankAccountNumLabel;

  @NonNull
  public final AppCompatTextView tvBankAccountNumValue;

  @NonNull
  public final AppCompatTextView tvBankNameLabel;

  @NonNull
  public final AppCompatTextView tvBankNameValue;

  @NonNull
  public final AppCompatTextView tvIfscCodeLabel;

  @NonNull
  public final AppCompatTextView tvIfscCodeValue;

  @Bindable
  protected ShareBankDetailsModel mShareDataModel;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged; it sizes the tracking of observable
   * fields, and the subclass passes 0.
   */
  protected AdapterShareBankDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton imgShare, AppCompatTextView tvAccHolderNameLabel,
      AppCompatTextView tvAccHolderNameValue, AppCompatTextView tvBankAccountNumLabel,
      AppCompatTextView tvBankAccountNumValue, AppCompatTextView tvBankNameLabel,
      AppCompatTextView tvBankNameValue, AppCompatTextView tvIfscCodeLabel,
      AppCompatTextView tvIfscCodeValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgShare = imgShare;
    this.tvAccHolderNameLabel = tvAccHolderNameLabel;
    this.tvAccHolderNameValue = tvAccHolderNameValue;
    this.tvBankAccountNumLabel = tvBankAccountNumLabel;
    this.tvBankAccountNumValue = tvBankAccountNumValue;
    this.tvBankNameLabel = tvBankNameLabel;
    this.tvBankNameValue = tvBankNameValue;
    this.tvIfscCodeLabel = tvIfscCodeLabel;
    this.tvIfscCodeValue = tvIfscCodeValue;
  }

  /**
   * Implementations must store the model and schedule a rebind so the value views pick up its
   * fields.
   */
  public abstract void setShareDataModel(@Nullable ShareBankDetailsModel shareDataModel);

  @Nullable
  public ShareBankDetailsModel getShareDataModel() {
    return mShareDataModel;
  }

  @NonNull
  public static AdapterShareBankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterShareBankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; when attachToRoot is true, it
    // also adds the new view to root.
    return ViewDataBinding.<AdapterShareBankDetailsBinding>inflateInternal(inflater, R.layout.adapter_share_bank_details, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterShareBankDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterShareBankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterShareBankDetailsBinding>inflateInternal(inflater, R.layout.adapter_share_bank_details, null, false, component);
  }

  @NonNull
  public static AdapterShareBankDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterShareBankDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding.
    return (AdapterShareBankDetailsBinding)bind(component, view, R.layout.adapter_share_bank_details);
  }
}
