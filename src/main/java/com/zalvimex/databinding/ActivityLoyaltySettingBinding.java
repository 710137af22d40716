/*
 * Exposes the loyalty settings layout as final view fields plus one bindable reference to a
 * LoyaltySettingActivity, and provides static inflate and bind entry points for
 * R.layout.activity_loyalty_setting. A subclass constructor supplies the twenty-seven views, and
 * each is assigned once. The activity reference is the only non-final field here; it is written
 * through the abstract setActivity and read back through getActivity. The component-less overloads
 * fetch DataBindingUtil's default component and forward to the Object-typed overloads, which
 * inflate or bind and cast the result.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.loyalty.LoyaltySettingActivity;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityLoyaltySettingBinding extends ViewDataBinding {
  @NonNull
  public final Button btSave;

  @NonNull
  public final CheckBox cbEnableLoyaltyPoints;

  @NonNull
  public final CheckBox cbPointExpiry;

  @NonNull
  public final EditText etMaxPercentage;

  @NonNull
  public final EditText etMinimumInvoiceValue;

  @NonNull
  public final EditText etMinimumValue;

  @NonNull
  public final EditText etPointExpiry;

  @NonNull
  public final LinearLayout linearLevels;

  @NonNull
  public final LinearLayout llRedemptionValue;

  @NonNull
  public final LinearLayout llSales;

  @NonNull
  public final LinearLayout llsetPointExpiry;

  @NonNull
  public final AppCompatTextView maxPercentageMessage;

  @NonNull
  public final AppCompatTextView minimumInvoiceValueMessage;

  @NonNull
  public final AppCompatTextView minimumValueMessage;

  @NonNull
  public final AppCompatTextView pointExpiryMessage;

  @NonNull
  public final AppCompatEditText redemptionPoint;

  @NonNull
  public final AppCompatEditText redemptionValue;

  @NonNull
  public final AppCompatTextView redemptionValueMessage;

  @NonNull
  public final AppCompatTextView redemptionValueTxt;

  @NonNull
  public final AppCompatTextView rewardPointMessage;

  @NonNull
  public final AppCompatTextView rewardPointTxt;

  @NonNull
  public final AppCompatEditText rewardsAmount;

  @NonNull
  public final AppCompatEditText rewardsPoints;

  @NonNull
  public final TextInputLayout tilMaxPercentage;

  @NonNull
  public final TextInputLayout tilMinimumInvoiceValue;

  @NonNull
  public final TextView tvRedemptionCurrency;

  @NonNull
  public final TextView tvRewardsCurrency;

  @Bindable
  protected LoyaltySettingActivity mActivity;

  /**
   * The long argument list is in alphabetical field order, and many neighbours share a type, such
   * as the four EditTexts and the runs of message text views. A swapped pair would therefore
   * compile and silently put the wrong view in a field.
   */
  protected ActivityLoyaltySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btSave, CheckBox cbEnableLoyaltyPoints, CheckBox cbPointExpiry,
      EditText etMaxPercentage, EditText etMinimumInvoiceValue, EditText etMinimumValue,
      EditText etPointExpiry, LinearLayout linearLevels, LinearLayout llRedemptionValue,
      LinearLayout llSales, LinearLayout llsetPointExpiry, AppCompatTextView maxPercentageMessage,
      AppCompatTextView minimumInvoiceValueMessage, AppCompatTextView minimumValueMessage,
      AppCompatTextView pointExpiryMessage, AppCompatEditText redemptionPoint,
      AppCompatEditText redemptionValue, AppCompatTextView redemptionValueMessage,
      AppCompatTextView redemptionValueTxt, AppCompatTextView rewardPointMessage,
      AppCompatTextView rewardPointTxt, AppCompatEditText rewardsAmount,
      AppCompatEditText rewardsPoints, TextInputLayout tilMaxPercentage,
      TextInputLayout tilMinimumInvoiceValue, TextView tvRedemptionCurrency,
      TextView tvRewardsCurrency) {
    // Passes the count of observable local fields to ViewDataBinding, which sizes its listener
    // storage from it. The assignments below are to final fields, so each view stays fixed for the
    // binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.btSave = btSave;
    this.cbEnableLoyaltyPoints = cbEnableLoyaltyPoints;
    this.cbPointExpiry = cbPointExpiry;
    this.etMaxPercentage = etMaxPercentage;
    this.etMinimumInvoiceValue = etMinimumInvoiceValue;
    this.etMinimumValue = etMinimumValue;
    this.etPointExpiry = etPointExpiry;
    this.linearLevels = linearLevels;
    this.llRedemptionValue = llRedemptionValue;
    this.llSales = llSales;
    this.llsetPointExpiry = llsetPointExpiry;
    this.maxPercentageMessage = maxPercentageMessage;
    this.minimumInvoiceValueMessage = minimumInvoiceValueMessage;
    this.minimumValueMessage = minimumValueMessage;
    this.pointExpiryMessage = pointExpiryMessage;
    this.redemptionPoint = redemptionPoint;
    this.redemptionValue = redemptionValue;
    this.redemptionValueMessage = redemptionValueMessage;
    this.redemptionValueTxt = redemptionValueTxt;
    this.rewardPointMessage = rewardPointMessage;
    this.rewardPointTxt = rewardPointTxt;
    this.rewardsAmount = rewardsAmount;
    this.rewardsPoints = rewardsPoints;
    this.tilMaxPercentage = tilMaxPercentage;
    this.tilMinimumInvoiceValue = tilMinimumInvoiceValue;
    this.tvRedemptionCurrency = tvRedemptionCurrency;
    this.tvRewardsCurrency = tvRewardsCurrency;
  }

  /**
   * Declared without a body here. getActivity only reports mActivity, so an implementation that
   * does not assign that field leaves getActivity returning null.
   */
  public abstract void setActivity(@Nullable LoyaltySettingActivity activity);

  @Nullable
  public LoyaltySettingActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityLoyaltySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityLoyaltySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityLoyaltySettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_loyalty_setting, null, false, component);
  }

  @NonNull
  public static ActivityLoyaltySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityLoyaltySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ActivityLoyaltySettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_loyalty_setting, parent, attachToParent, component);
  }

  public static ActivityLoyaltySettingBinding bind(@NonNull View view) {
    // Reuses a view already inflated from activity_loyalty_setting instead of inflating again,
    // with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static ActivityLoyaltySettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoyaltySettingBinding)bind(component, view, R.layout.activity_loyalty_setting);
  }
}
