/*
 * Gives typed access to the views of the activity_vas layout and holds the VasActivity that the
 * layout's click handlers call. Each static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_vas. Those calls
 * create the concrete subclass, which passes each view to the protected constructor. Callers
 * inflate or bind first and then call setVasActivity, so that clicks have a target. mVasActivity
 * is the state shared with the subclass.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.vas.VasActivity;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityVasBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final AppCompatImageView imgLeadManager;

  @NonNull
  public final AppCompatImageView imgViewBack;

  @NonNull
  public final AppCompatImageView imgViewDotLm;

  @NonNull
  public final RelativeLayout llBusinessMarketing;

  @NonNull
  public final LinearLayout llCashDrawer;

  @NonNull
  public final LinearLayout llChequeManager;

  @NonNull
  public final LinearLayout llChequePrinting;

  @NonNull
  public final LinearLayout llGstinSearch;

  @NonNull
  public final RelativeLayout llLeadManager;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Written by the subclass's setVasActivity and read when a click arrives, so it stays null until
   * set and clicks reach nothing meanwhile.
   */
  @Bindable
  protected VasActivity mVasActivity;

  /**
   * Reached only through a subclass constructor; _localFieldCount goes to ViewDataBinding, and
   * each view argument is stored as given in its matching public final field.
   */
  protected ActivityVasBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, AppCompatImageView img, AppCompatImageView imgLeadManager,
      AppCompatImageView imgViewBack, AppCompatImageView imgViewDotLm,
      RelativeLayout llBusinessMarketing, LinearLayout llCashDrawer, LinearLayout llChequeManager,
      LinearLayout llChequePrinting, LinearLayout llGstinSearch, RelativeLayout llLeadManager,
      Toolbar toolbar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.img = img;
    this.imgLeadManager = imgLeadManager;
    this.imgViewBack = imgViewBack;
    this.imgViewDotLm = imgViewDotLm;
    this.llBusinessMarketing = llBusinessMarketing;
    this.llCashDrawer = llCashDrawer;
    this.llChequeManager = llChequeManager;
    this.llChequePrinting = llChequePrinting;
    this.llGstinSearch = llGstinSearch;
    this.llLeadManager = llLeadManager;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the activity, mark the binding dirty and request a rebind; null is
   * accepted and leaves clicks without a target.
   */
  public abstract void setVasActivity(@Nullable VasActivity vasActivity);

  @Nullable
  public VasActivity getVasActivity() {
    return mVasActivity;
  }

  @NonNull
  public static ActivityVasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true adds the new views to root, while false uses root
    // only for layout parameters.
    return ViewDataBinding.<ActivityVasBinding>inflateInternal(inflater, R.layout.activity_vas, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view comes back unattached and without parent layout
    // parameters.
    return ViewDataBinding.<ActivityVasBinding>inflateInternal(inflater, R.layout.activity_vas, null, false, component);
  }

  public static ActivityVasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVasBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an activity_vas layout; any other layout gives a
    // binding of another type.
    return (ActivityVasBinding)bind(component, view, R.layout.activity_vas);
  }
}
