/*
 * Declares the typed holder for the bank_card_layout data-binding layout: ten view fields plus one
 * bindable ShareBankDetailsModel variable. The static inflate and bind methods pass the layout ID
 * to ViewDataBinding's shared inflateInternal and bind helpers and cast the result back to this
 * abstract type. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(), and the overloads that take one are deprecated.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.model.ShareBankDetailsModel;

public abstract class BankCardLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardBankDetails;

  @NonNull
  public final ProgressBar progressbar;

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
   * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of the observable
   * fields the layout uses; the view references are stored once and never reassigned.
   */
  protected BankCardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardBankDetails, ProgressBar progressbar, AppCompatTextView tvAccHolderNameLabel,
      AppCompatTextView tvAccHolderNameValue, AppCompatTextView tvBankAccountNumLabel,
      AppCompatTextView tvBankAccountNumValue, AppCompatTextView tvBankNameLabel,
      AppCompatTextView tvBankNameValue, AppCompatTextView tvIfscCodeLabel,
      AppCompatTextView tvIfscCodeValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardBankDetails = cardBankDetails;
    this.progressbar = progressbar;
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
   * Abstract here; the instance returned by inflate or bind supplies the body.
   */
  public abstract void setShareDataModel(@Nullable ShareBankDetailsModel shareDataModel);

  @Nullable
  public ShareBankDetailsModel getShareDataModel() {
    return mShareDataModel;
  }

  @NonNull
  public static BankCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated four-argument overload with the default component, so both paths
    // share one inflation call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BankCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal receives attachToRoot as given and takes care of attachment, so this
    // overload does not call addView itself.
    return ViewDataBinding.<BankCardLayoutBinding>inflateInternal(inflater, R.layout.bank_card_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BankCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, so the returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BankCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attachment leave the inflated view unattached; the caller must add it.
    return ViewDataBinding.<BankCardLayoutBinding>inflateInternal(inflater, R.layout.bank_card_layout, null, false, component);
  }

  @NonNull
  public static BankCardLayoutBinding bind(@NonNull View view) {
    // view must be the root of a bank_card_layout inflation, because the layout ID passed below
    // decides which binding is built.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BankCardLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the general binding type.
    return (BankCardLayoutBinding)bind(component, view, R.layout.bank_card_layout);
  }
}
