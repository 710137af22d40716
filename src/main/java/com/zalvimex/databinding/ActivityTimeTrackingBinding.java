/*
 * Declares the data-binding base class for the time tracking layout. It holds each view with an id
 * as a final field, including toolbar, timer, time-entry, customer, tax and service views, plus
 * two bindable variables: a TimeTrackingViewModel and a LogTimeModel. The static inflate and bind
 * overloads pass R.layout.activity_time_tracking to ViewDataBinding, which creates the matching
 * concrete subclass. Overloads without a component use DataBindingUtil.getDefaultComponent(). The
 * setters for both variables are abstract, so the subclass decides how new values reach the views.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;
import com.zalvimex.helper.CustomTextView;
import com.zalvimex.model.LogTimeModel;
import com.zalvimex.simpleinvoiceview.viewmodel.TimeTrackingViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityTimeTrackingBinding extends ViewDataBinding {
  @NonNull
  public final AutoCompleteTextView actvServices;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final EditText etDiscount;

  @NonNull
  public final ImageView imgViewAddTime;

  @NonNull
  public final ImageView imgViewBack;

  @NonNull
  public final ImageView imgViewDeleteCustomer;

  @NonNull
  public final ImageView imgViewPlayPause;

  @NonNull
  public final ImageView imgViewSubtractTime;

  @NonNull
  public final CardView layoutCustomerView;

  @NonNull
  public final LinearLayout llTax;

  @NonNull
  public final RecyclerView recyclerViewCustomer;

  @NonNull
  public final Spinner spinnerTaxAcc;

  @NonNull
  public final TextInputLayout tilRate;

  @NonNull
  public final TextInputLayout tilSname;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvEndTime;

  /**
   * Typed as the app's CustomTextView rather than TextView, so a layout change to another class
   * would break the subclass's cast.
   */
  @NonNull
  public final CustomTextView tvEntryTime;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final Button tvSave;

  @NonNull
  public final TextView tvSelectedCustName;

  @NonNull
  public final TextView tvSelectedImgName;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTaxLabel;

  /**
   * Also a CustomTextView; callers can use its own methods without casting.
   */
  @NonNull
  public final CustomTextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final RelativeLayout viewTimeEntry;

  @NonNull
  public final LinearLayout viewTimer;

  /**
   * Set through the subclass's setViewModel and read by getViewModel; null until set.
   */
  @Bindable
  protected TimeTrackingViewModel mViewModel;

  /**
   * Kept separately from the view model; each variable has its own setter and getter and can be
   * null on its own.
   */
  @Bindable
  protected LogTimeModel mLogTimeModel;

  /**
   * The subclass passes views positionally, so this order must match its casts; swapping two
   * parameters of the same type, such as tvStartTime and tvEndTime, would still compile but bind
   * each field to the wrong view.
   */
  protected ActivityTimeTrackingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoCompleteTextView actvServices, AppBarLayout appbar, EditText etDiscount,
      ImageView imgViewAddTime, ImageView imgViewBack, ImageView imgViewDeleteCustomer,
      ImageView imgViewPlayPause, ImageView imgViewSubtractTime, CardView layoutCustomerView,
      LinearLayout llTax, RecyclerView recyclerViewCustomer, Spinner spinnerTaxAcc,
      TextInputLayout tilRate, TextInputLayout tilSname, Toolbar toolbar, TextView tvCustomerName,
      TextView tvEndTime, CustomTextView tvEntryTime, TextView tvHour, Button tvSave,
      TextView tvSelectedCustName, TextView tvSelectedImgName, TextView tvStartTime,
      TextView tvTaxLabel, CustomTextView tvTimer, TextView tvTitle, View viewLine,
      RelativeLayout viewTimeEntry, LinearLayout viewTimer) {
    // The superclass must be built before any field is assigned, and _localFieldCount tells it how
    // many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.actvServices = actvServices;
    this.appbar = appbar;
    this.etDiscount = etDiscount;
    this.imgViewAddTime = imgViewAddTime;
    this.imgViewBack = imgViewBack;
    this.imgViewDeleteCustomer = imgViewDeleteCustomer;
    this.imgViewPlayPause = imgViewPlayPause;
    this.imgViewSubtractTime = imgViewSubtractTime;
    this.layoutCustomerView = layoutCustomerView;
    this.llTax = llTax;
    this.recyclerViewCustomer = recyclerViewCustomer;
    this.spinnerTaxAcc = spinnerTaxAcc;
    this.tilRate = tilRate;
    this.tilSname = tilSname;
    this.toolbar = toolbar;
    this.tvCustomerName = tvCustomerName;
    this.tvEndTime = tvEndTime;
    this.tvEntryTime = tvEntryTime;
    this.tvHour = tvHour;
    this.tvSave = tvSave;
    this.tvSelectedCustName = tvSelectedCustName;
    this.tvSelectedImgName = tvSelectedImgName;
    this.tvStartTime = tvStartTime;
    this.tvTaxLabel = tvTaxLabel;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
    this.viewTimeEntry = viewTimeEntry;
    this.viewTimer = viewTimer;
  }

  /**
   * Abstract so the concrete binding can store the model and schedule a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable TimeTrackingViewModel viewModel);

  @Nullable
  public TimeTrackingViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same pattern as setViewModel, for the logged-time model.
   */
  public abstract void setLogTimeModel(@Nullable LogTimeModel logTimeModel);

  @Nullable
  public LogTimeModel getLogTimeModel() {
    return mLogTimeModel;
  }

  /**
   * Delegates to the deprecated overload with the default component.
   */
  @NonNull
  public static ActivityTimeTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTimeTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the time tracking layout into root, attaching it only when
    // attachToRoot is true, and returns the binding built for it.
    return ViewDataBinding.<ActivityTimeTrackingBinding>inflateInternal(inflater, R.layout.activity_time_tracking, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTimeTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTimeTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument overload with a null root and attachToRoot false.
    return ViewDataBinding.<ActivityTimeTrackingBinding>inflateInternal(inflater, R.layout.activity_time_tracking, null, false, component);
  }

  /**
   * Binds an already inflated view using the default component.
   */
  @NonNull
  public static ActivityTimeTrackingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTimeTrackingBinding bind(@NonNull View view, @Nullable Object component) {
    // The library bind returns the general ViewDataBinding type, so the result is cast to this
    // layout's binding class.
    return (ActivityTimeTrackingBinding)bind(component, view, R.layout.activity_time_tracking);
  }
}
