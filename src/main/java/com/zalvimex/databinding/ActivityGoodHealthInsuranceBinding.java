/*
 * Declares the binding type for the activity_good_health_insurance layout: one final reference per
 * view with an id, plus two bindable variables, an activity and a view model. A subclass supplies
 * the views through the protected constructor and implements the two setters, while the getters
 * here return whatever those setters stored. The static inflate and bind methods all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.vas.goodhealthinsurance.GoodHealthInsuranceActivity;
import com.zalvimex.vas.goodhealthinsurance.GoodHealthInsuranceViewModel;

/**
 * Abstract because applying the variables to the views is left to the implementing subclass.
 */
public abstract class ActivityGoodHealthInsuranceBinding extends ViewDataBinding {
  /**
   * Submit button; the implementing class attaches its click listener, which calls the activity's
   * validateFieldAndSubmit when an activity is set.
   */
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final CardView cardProgress;

  /**
   * Input fields for business and contact details; this type only stores them, and reading their
   * text is left to callers.
   */
  @NonNull
  public final AppCompatEditText etBusinessName;

  @NonNull
  public final AppCompatEditText etContactPerEmail;

  @NonNull
  public final AppCompatEditText etContactPerName;

  @NonNull
  public final AppCompatEditText etContactPerPhone;

  @NonNull
  public final AppCompatImageView img1;

  @NonNull
  public final AppCompatImageView img2;

  @NonNull
  public final AppCompatImageView imgViewLogo;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RadioButton rbAssetProtection;

  @NonNull
  public final RadioButton rbAssetsHealthBenefitsBoth;

  @NonNull
  public final RadioButton rbHealthBenefits;

  @NonNull
  public final RadioGroup rgLookingFor;

  @NonNull
  public final RelativeLayout rlIns;

  @NonNull
  public final RelativeLayout rlMachine;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final AppCompatTextView textView3;

  @NonNull
  public final AppCompatTextView title1;

  @NonNull
  public final AppCompatTextView title2;

  @NonNull
  public final AppCompatTextView tvHealthTxt1;

  @NonNull
  public final AppCompatTextView tvHealthTxt2;

  @NonNull
  public final AppCompatTextView tvLabelBussName;

  @NonNull
  public final AppCompatTextView tvLabelContactPerEmail;

  @NonNull
  public final AppCompatTextView tvLabelContactPerName;

  @NonNull
  public final AppCompatTextView tvLabelContactPerPhone;

  @NonNull
  public final AppCompatTextView tvLabelLookingFor;

  @NonNull
  public final AppCompatTextView tvLoader;

  /**
   * Backing field for getActivity; the subclass setter writes it and the subclass click callback
   * reads it.
   */
  @Bindable
  protected GoodHealthInsuranceActivity mActivity;

  /**
   * Backing field for getViewModel, written by setViewModel in the subclass.
   */
  @Bindable
  protected GoodHealthInsuranceViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track, and the subclass
   * passes zero. The views arrive in parameter order and must already have the right types, since
   * the subclass casts them from its bindings array before this runs.
   */
  protected ActivityGoodHealthInsuranceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSubmit, CardView cardProgress, AppCompatEditText etBusinessName,
      AppCompatEditText etContactPerEmail, AppCompatEditText etContactPerName,
      AppCompatEditText etContactPerPhone, AppCompatImageView img1, AppCompatImageView img2,
      AppCompatImageView imgViewLogo, ProgressBar progress, RadioButton rbAssetProtection,
      RadioButton rbAssetsHealthBenefitsBoth, RadioButton rbHealthBenefits, RadioGroup rgLookingFor,
      RelativeLayout rlIns, RelativeLayout rlMachine, RelativeLayout rlProgress,
      AppCompatTextView textView3, AppCompatTextView title1, AppCompatTextView title2,
      AppCompatTextView tvHealthTxt1, AppCompatTextView tvHealthTxt2,
      AppCompatTextView tvLabelBussName, AppCompatTextView tvLabelContactPerEmail,
      AppCompatTextView tvLabelContactPerName, AppCompatTextView tvLabelContactPerPhone,
      AppCompatTextView tvLabelLookingFor, AppCompatTextView tvLoader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.cardProgress = cardProgress;
    this.etBusinessName = etBusinessName;
    this.etContactPerEmail = etContactPerEmail;
    this.etContactPerName = etContactPerName;
    this.etContactPerPhone = etContactPerPhone;
    this.img1 = img1;
    this.img2 = img2;
    this.imgViewLogo = imgViewLogo;
    this.progress = progress;
    this.rbAssetProtection = rbAssetProtection;
    this.rbAssetsHealthBenefitsBoth = rbAssetsHealthBenefitsBoth;
    this.rbHealthBenefits = rbHealthBenefits;
    this.rgLookingFor = rgLookingFor;
    this.rlIns = rlIns;
    this.rlMachine = rlMachine;
    this.rlProgress = rlProgress;
    this.textView3 = textView3;
    this.title1 = title1;
    this.title2 = title2;
    this.tvHealthTxt1 = tvHealthTxt1;
    this.tvHealthTxt2 = tvHealthTxt2;
    this.tvLabelBussName = tvLabelBussName;
    this.tvLabelContactPerEmail = tvLabelContactPerEmail;
    this.tvLabelContactPerName = tvLabelContactPerName;
    this.tvLabelContactPerPhone = tvLabelContactPerPhone;
    this.tvLabelLookingFor = tvLabelLookingFor;
    this.tvLoader = tvLoader;
  }

  /**
   * Implemented by the subclass, which stores the activity, sets a dirty bit, notifies property 1
   * and requests a rebind.
   */
  public abstract void setActivity(@Nullable GoodHealthInsuranceActivity activity);

  @Nullable
  public GoodHealthInsuranceActivity getActivity() {
    return mActivity;
  }

  /**
   * Implemented by the subclass, which only stores the view model.
   */
  public abstract void setViewModel(@Nullable GoodHealthInsuranceViewModel viewModel);

  @Nullable
  public GoodHealthInsuranceViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Usual way to create the binding from a layout inflater; root and attachToRoot act as they do
   * in LayoutInflater.inflate.
   */
  @NonNull
  public static ActivityGoodHealthInsuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use it with caution
   * when using dataBinding:bindingComponent="" in the layout file otherwise
   * pass DataBindingUtil.getDefaultComponent() as bindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead
   */
  @NonNull
  @Deprecated
  public static ActivityGoodHealthInsuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding made for it, typed as this
    // class.
    return ViewDataBinding.<ActivityGoodHealthInsuranceBinding>inflateInternal(inflater, R.layout.activity_good_health_insurance, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, through the deprecated overload with the
   * default component.
   */
  @NonNull
  public static ActivityGoodHealthInsuranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use it with caution
   * when using dataBinding:bindingComponent="" in the layout file otherwise
   * pass DataBindingUtil.getDefaultComponent() as bindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)} instead
   */
  @NonNull
  @Deprecated
  public static ActivityGoodHealthInsuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the layout parameters of the layout's root element
    // are not resolved against any parent.
    return ViewDataBinding.<ActivityGoodHealthInsuranceBinding>inflateInternal(inflater, R.layout.activity_good_health_insurance, null, false, component);
  }

  /**
   * Binds a view of this layout that is already inflated instead of inflating a new one, using the
   * default component.
   */
  @NonNull
  public static ActivityGoodHealthInsuranceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use it with caution
   * when using dataBinding:bindingComponent="" in the layout file otherwise
   * pass DataBindingUtil.getDefaultComponent() as bindingComponent.
   * @Deprecated Use {@link #bind(View)} instead
   */
  @NonNull
  @Deprecated
  public static ActivityGoodHealthInsuranceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so the result is cast to this type; the layout id
    // selects which binding is created for the view.
    return (ActivityGoodHealthInsuranceBinding)bind(component, view, R.layout.activity_good_health_insurance);
  }
}
