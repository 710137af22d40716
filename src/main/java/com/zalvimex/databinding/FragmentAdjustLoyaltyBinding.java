/*
 * Holds typed references to the views of fragment_adjust_loyalty: two radio buttons inside a radio
 * group, two edit texts, a date TextInputLayout, a button, an image and several text views. It
 * builds on the data binding library rather than plain view binding. Its static factories
 * therefore delegate to ViewDataBinding and DataBindingUtil, which create the concrete subclass
 * for this layout. That subclass fills these fields through the protected constructor.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentAdjustLoyaltyBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton addPoint;

  @NonNull
  public final Button btSave;

  @NonNull
  public final ConstraintLayout clLayoutDetails;

  @NonNull
  public final AppCompatTextView currentPoint;

  @NonNull
  public final EditText etAdjustedPoints;

  @NonNull
  public final EditText etAdjustmentDate;

  @NonNull
  public final ImageView imgCross;

  @NonNull
  public final AppCompatTextView partyName;

  @NonNull
  public final RadioGroup radioGroupView;

  @NonNull
  public final RadioButton reducePoint;

  @NonNull
  public final TextInputLayout tilDateField;

  @NonNull
  public final TextView tvAdjustLoyalty;

  @NonNull
  public final AppCompatTextView tvCurrentPoint;

  @NonNull
  public final AppCompatTextView tvPartyName;

  @NonNull
  public final AppCompatTextView tvUpdatedBalance;

  @NonNull
  public final AppCompatTextView updateBalance;

  /**
   * _localFieldCount is passed straight to ViewDataBinding. Each view argument is stored exactly
   * as given, with no lookup or null check here, so the subclass alone decides which inflated view
   * fills each field.
   */
  protected FragmentAdjustLoyaltyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton addPoint, Button btSave, ConstraintLayout clLayoutDetails,
      AppCompatTextView currentPoint, EditText etAdjustedPoints, EditText etAdjustmentDate,
      ImageView imgCross, AppCompatTextView partyName, RadioGroup radioGroupView,
      RadioButton reducePoint, TextInputLayout tilDateField, TextView tvAdjustLoyalty,
      AppCompatTextView tvCurrentPoint, AppCompatTextView tvPartyName,
      AppCompatTextView tvUpdatedBalance, AppCompatTextView updateBalance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addPoint = addPoint;
    this.btSave = btSave;
    this.clLayoutDetails = clLayoutDetails;
    this.currentPoint = currentPoint;
    this.etAdjustedPoints = etAdjustedPoints;
    this.etAdjustmentDate = etAdjustmentDate;
    this.imgCross = imgCross;
    this.partyName = partyName;
    this.radioGroupView = radioGroupView;
    this.reducePoint = reducePoint;
    this.tilDateField = tilDateField;
    this.tvAdjustLoyalty = tvAdjustLoyalty;
    this.tvCurrentPoint = tvCurrentPoint;
    this.tvPartyName = tvPartyName;
    this.tvUpdatedBalance = tvUpdatedBalance;
    this.updateBalance = updateBalance;
  }

  @NonNull
  public static FragmentAdjustLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns the component set through DataBindingUtil, or null if none was
    // set. The overloads without a component argument all pass it along this way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAdjustLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the binding that matches its layout id. The
    // result is typed to this class through the generic return.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_adjust_loyalty, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAdjustLoyaltyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAdjustLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the view is inflated without a parent, so it gets
    // no parent layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_adjust_loyalty, null, false, component);
  }

  public static FragmentAdjustLoyaltyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdjustLoyaltyBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets the library choose the binding class that matches this view. The
    // result is then cast to this abstract type.
    return (FragmentAdjustLoyaltyBinding)bind(component, view, R.layout.fragment_adjust_loyalty);
  }
}
