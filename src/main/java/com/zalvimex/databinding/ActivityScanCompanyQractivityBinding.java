/*
 * Gives typed access to the activity_scan_company_qractivity views: the loaderView and retryView
 * LinearLayouts, a progress bar, an image view, two text views and a retry button. Every inflate
 * overload reaches ViewDataBinding.inflateInternal, and every bind overload reaches
 * ViewDataBinding.bind, with R.layout.activity_scan_company_qractivity. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). The seven final fields are filled
 * only through the protected constructor, which ActivityScanCompanyQractivityBindingImpl calls
 * with the views it maps.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

/**
 * Binding for the activity_scan_company_qractivity layout. The concrete
 * ActivityScanCompanyQractivityBindingImpl maps the views and sets every final field once in its
 * constructor.
 */
public abstract class ActivityScanCompanyQractivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView animationView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayout loaderView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout retryView;

  @NonNull
  public final TextView titleProgressBar;

  @NonNull
  public final TextView tvMessage;

  /**
   * The seven views come in alphabetical name order, and the Impl maps layout slots to this order;
   * for example, animationView comes from bindings[3].
   */
  protected ActivityScanCompanyQractivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView animationView, Button btnRetry, LinearLayout loaderView,
      ProgressBar progressBar, LinearLayout retryView, TextView titleProgressBar,
      TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.btnRetry = btnRetry;
    this.loaderView = loaderView;
    this.progressBar = progressBar;
    this.retryView = retryView;
    this.titleProgressBar = titleProgressBar;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static ActivityScanCompanyQractivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, while root and attachToRoot keep their LayoutInflater
    // meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanCompanyQractivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityScanCompanyQractivityBinding>inflateInternal(inflater, R.layout.activity_scan_company_qractivity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScanCompanyQractivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanCompanyQractivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the returned tree is left for the caller to pass to
    // setContentView or addView.
    return ViewDataBinding.<ActivityScanCompanyQractivityBinding>inflateInternal(inflater, R.layout.activity_scan_company_qractivity, null, false, component);
  }

  public static ActivityScanCompanyQractivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScanCompanyQractivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view that is the root of activity_scan_company_qractivity.
    return (ActivityScanCompanyQractivityBinding)bind(component, view, R.layout.activity_scan_company_qractivity);
  }
}
