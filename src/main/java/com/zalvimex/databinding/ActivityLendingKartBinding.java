/*
 * Holds typed references to the fourteen view fields of R.layout.activity_lending_kart, the three
 * bindable variables that layout reads, and static methods that build a binding either from a
 * LayoutInflater or from an already inflated View. The constructor only copies the views it is
 * handed; ActivityLendingKartBindingImpl finds them in the view tree with mapBindings. The setters
 * for the variables are abstract, so the subclass decides which changes mark views for a rebind.
 * The getters here only return the protected fields that those setters write.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.vas.lendingkart.LendingKart;
import com.zalvimex.vas.lendingkart.LendingKartActivity;
import com.zalvimex.vas.lendingkart.LendingKartViewModel;

public abstract class ActivityLendingKartBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CardView cardProgress;

  @NonNull
  public final AppCompatCheckBox cbAuthorize;

  @NonNull
  public final AppCompatEditText etEmailId;

  @NonNull
  public final AppCompatEditText etFName;

  @NonNull
  public final AppCompatEditText etLName;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final AppCompatSpinner spAgeOfBusiness;

  @NonNull
  public final AppCompatSpinner spBusiness;

  @NonNull
  public final AppCompatSpinner spTurnover;

  @NonNull
  public final AppCompatTextView tvAmtInWord;

  @NonNull
  public final AppCompatTextView tvLoader;

  /**
   * Written by setLendingkart in ActivityLendingKartBindingImpl; a new value is pushed into the
   * four text fields on the next executeBindings.
   */
  @Bindable
  protected LendingKart mLendingkart;

  /**
   * setViewModel in ActivityLendingKartBindingImpl stores this but requests no rebind, and
   * executeBindings there does not read it.
   */
  @Bindable
  protected LendingKartViewModel mViewModel;

  /**
   * Read by the submit button handler at click time, so a new value takes effect on the next click
   * without any rebind.
   */
  @Bindable
  protected LendingKartActivity mActivity;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * ActivityLendingKartBindingImpl passes 0.
   */
  protected ActivityLendingKartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSubmit, CardView cardProgress, AppCompatCheckBox cbAuthorize,
      AppCompatEditText etEmailId, AppCompatEditText etFName, AppCompatEditText etLName,
      AppCompatEditText etPhone, ProgressBar progress, RelativeLayout rlProgress,
      AppCompatSpinner spAgeOfBusiness, AppCompatSpinner spBusiness, AppCompatSpinner spTurnover,
      AppCompatTextView tvAmtInWord, AppCompatTextView tvLoader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.cardProgress = cardProgress;
    this.cbAuthorize = cbAuthorize;
    this.etEmailId = etEmailId;
    this.etFName = etFName;
    this.etLName = etLName;
    this.etPhone = etPhone;
    this.progress = progress;
    this.rlProgress = rlProgress;
    this.spAgeOfBusiness = spAgeOfBusiness;
    this.spBusiness = spBusiness;
    this.spTurnover = spTurnover;
    this.tvAmtInWord = tvAmtInWord;
    this.tvLoader = tvLoader;
  }

  public abstract void setLendingkart(@Nullable LendingKart lendingkart);

  @Nullable
  public LendingKart getLendingkart() {
    // Null until setLendingkart, or setVariable with BR.lendingkart, has stored a value.
    return mLendingkart;
  }

  public abstract void setViewModel(@Nullable LendingKartViewModel viewModel);

  @Nullable
  public LendingKartViewModel getViewModel() {
    // Null until setViewModel, or setVariable with BR.viewModel, has stored a value.
    return mViewModel;
  }

  public abstract void setActivity(@Nullable LendingKartActivity activity);

  @Nullable
  public LendingKartActivity getActivity() {
    // Null until setActivity, or setVariable with id 1, has stored a value.
    return mActivity;
  }

  @NonNull
  public static ActivityLendingKartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent is null unless the app set one with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLendingKartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater.inflate, root supplies layout parameters for the new tree, and
    // attachToRoot true also adds the tree to root.
    return ViewDataBinding.<ActivityLendingKartBinding>inflateInternal(inflater, R.layout.activity_lending_kart, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLendingKartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLendingKartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view gets no parent layout
    // parameters until it is added somewhere.
    return ViewDataBinding.<ActivityLendingKartBinding>inflateInternal(inflater, R.layout.activity_lending_kart, null, false, component);
  }

  public static ActivityLendingKartBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLendingKartBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from R.layout.activity_lending_kart, which
    // is the layout id passed for the lookup.
    return (ActivityLendingKartBinding)bind(component, view, R.layout.activity_lending_kart);
  }
}
