/*
 * Declares typed handles to the views of the multiple-pricing-settings layout: one enabling
 * checkbox, seven numbered checkbox and edit-text pairs, and their container. Callers get an
 * instance from inflate or bind. Each of these hands R.layout.activity_multiple_pricing_settings
 * to ViewDataBinding, using either a component they are given or DataBindingUtil's default one.
 * The activity reference is held in mActivity and is written only through the abstract setActivity
 * that the concrete subclass implements.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.voucher.MultiplePricingSettingsActivity;

/**
 * Binding for the activity_multiple_pricing_settings layout. The concrete
 * ActivityMultiplePricingSettingsBindingImpl maps the views and sets every final field once in its
 * constructor.
 */
public abstract class ActivityMultiplePricingSettingsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cbEnableMultiplePricing;

  /**
   * cbLevelN and etLevelN with the same N form one numbered pair; there are seven pairs, from 1 to
   * 7.
   */
  @NonNull
  public final AppCompatCheckBox cbLevel1;

  @NonNull
  public final AppCompatCheckBox cbLevel2;

  @NonNull
  public final AppCompatCheckBox cbLevel3;

  @NonNull
  public final AppCompatCheckBox cbLevel4;

  @NonNull
  public final AppCompatCheckBox cbLevel5;

  @NonNull
  public final AppCompatCheckBox cbLevel6;

  @NonNull
  public final AppCompatCheckBox cbLevel7;

  @NonNull
  public final EditText etLevel1;

  @NonNull
  public final EditText etLevel2;

  @NonNull
  public final EditText etLevel3;

  @NonNull
  public final EditText etLevel4;

  @NonNull
  public final EditText etLevel5;

  @NonNull
  public final EditText etLevel6;

  @NonNull
  public final EditText etLevel7;

  @NonNull
  public final LinearLayout linearLevels;

  @Bindable
  protected MultiplePricingSettingsActivity mActivity;

  /**
   * _localFieldCount is the number of observed fields, and it is passed straight to
   * ViewDataBinding. Each final view field is set exactly once, here.
   */
  protected ActivityMultiplePricingSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatCheckBox cbEnableMultiplePricing, AppCompatCheckBox cbLevel1,
      AppCompatCheckBox cbLevel2, AppCompatCheckBox cbLevel3, AppCompatCheckBox cbLevel4,
      AppCompatCheckBox cbLevel5, AppCompatCheckBox cbLevel6, AppCompatCheckBox cbLevel7,
      EditText etLevel1, EditText etLevel2, EditText etLevel3, EditText etLevel4, EditText etLevel5,
      EditText etLevel6, EditText etLevel7, LinearLayout linearLevels) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbEnableMultiplePricing = cbEnableMultiplePricing;
    this.cbLevel1 = cbLevel1;
    this.cbLevel2 = cbLevel2;
    this.cbLevel3 = cbLevel3;
    this.cbLevel4 = cbLevel4;
    this.cbLevel5 = cbLevel5;
    this.cbLevel6 = cbLevel6;
    this.cbLevel7 = cbLevel7;
    this.etLevel1 = etLevel1;
    this.etLevel2 = etLevel2;
    this.etLevel3 = etLevel3;
    this.etLevel4 = etLevel4;
    this.etLevel5 = etLevel5;
    this.etLevel6 = etLevel6;
    this.etLevel7 = etLevel7;
    this.linearLevels = linearLevels;
  }

  /**
   * The subclass stores the value in mActivity; getActivity then returns that same reference.
   */
  public abstract void setActivity(@Nullable MultiplePricingSettingsActivity activity);

  @Nullable
  public MultiplePricingSettingsActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityMultiplePricingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers that have no component of their own can use
    // this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMultiplePricingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, or under it when attachToRoot is true, and
    // returns the binding cast to this type.
    return ViewDataBinding.<ActivityMultiplePricingSettingsBinding>inflateInternal(inflater, R.layout.activity_multiple_pricing_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMultiplePricingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, through the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMultiplePricingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is created detached. Layout parameters from a parent
    // are therefore not applied.
    return ViewDataBinding.<ActivityMultiplePricingSettingsBinding>inflateInternal(inflater, R.layout.activity_multiple_pricing_settings, null, false, component);
  }

  public static ActivityMultiplePricingSettingsBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMultiplePricingSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from this same layout ID, then narrows
    // the result to this class.
    return (ActivityMultiplePricingSettingsBinding)bind(component, view, R.layout.activity_multiple_pricing_settings);
  }
}
