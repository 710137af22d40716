/*
 * Declares the view fields of the loyalty summary layout and the static entry points that either
 * inflate that layout or attach to a view already inflated from it. Each field is final and set
 * once in the constructor, which a subclass calls with views it has found in the tree. The inflate
 * overloads without a component fill in DataBindingUtil's default component and forward to the
 * Object-typed overloads. Those overloads call inflateInternal with R.layout.activity_loyalty and
 * cast the result, and bind works the same way for an existing view.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

public abstract class ActivityLoyaltyBinding extends ViewDataBinding {
  @NonNull
  public final TextView activePartiesCount;

  @NonNull
  public final TextView discountAmt;

  @NonNull
  public final LinearLayout llActiveParties;

  @NonNull
  public final LinearLayout llDiscountGiven;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llPointAwarded;

  @NonNull
  public final RecyclerView loyaltyRecyclerView;

  @NonNull
  public final TextView pointAwarded;

  @NonNull
  public final TextView pointAwardedValue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView txtActiveParties;

  @NonNull
  public final TextView txtDiscountGiven;

  /**
   * Stores the views in the order given, which is alphabetical by field name rather than layout
   * order, so a caller must pass them in exactly this order. _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected ActivityLoyaltyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activePartiesCount, TextView discountAmt, LinearLayout llActiveParties,
      LinearLayout llDiscountGiven, LinearLayout llMain, LinearLayout llPointAwarded,
      RecyclerView loyaltyRecyclerView, TextView pointAwarded, TextView pointAwardedValue,
      ProgressBar progressBar, SearchView searchView, TextView txtActiveParties,
      TextView txtDiscountGiven) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activePartiesCount = activePartiesCount;
    this.discountAmt = discountAmt;
    this.llActiveParties = llActiveParties;
    this.llDiscountGiven = llDiscountGiven;
    this.llMain = llMain;
    this.llPointAwarded = llPointAwarded;
    this.loyaltyRecyclerView = loyaltyRecyclerView;
    this.pointAwarded = pointAwarded;
    this.pointAwardedValue = pointAwardedValue;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.txtActiveParties = txtActiveParties;
    this.txtDiscountGiven = txtDiscountGiven;
  }

  @NonNull
  public static ActivityLoyaltyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityLoyaltyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_loyalty, null, false, component);
  }

  @NonNull
  public static ActivityLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ActivityLoyaltyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_loyalty, parent, attachToParent, component);
  }

  /**
   * Wraps a view already inflated from R.layout.activity_loyalty instead of inflating a new one,
   * using the default component.
   */
  public static ActivityLoyaltyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static ActivityLoyaltyBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoyaltyBinding)bind(component, view, R.layout.activity_loyalty);
  }
}
