/*
 * Holds the views of the loyalty details layout as final public fields and offers static inflate
 * and bind entry points for R.layout.activity_loyalty_details. The constructor receives the views
 * from a subclass that located them and assigns each once, so a field cannot point to a different
 * view afterwards. The overloads without a component fetch DataBindingUtil's default component and
 * forward to the deprecated Object-typed overloads. Those overloads make the actual
 * inflateInternal or bind call and cast the result to this type.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

public abstract class ActivityLoyaltyDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView imgFilter;

  @NonNull
  public final ImageView imgSearchFilter;

  @NonNull
  public final RecyclerView loyaltyDetailsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView tvLoyaltyName;

  @NonNull
  public final TextView tvTotalPoints;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewsDiv;

  /**
   * Parameters are in alphabetical field order, and a subclass must match that order. Adjacent
   * arguments often share a type, such as the three ImageViews, so a swap would compile but assign
   * the wrong view.
   */
  protected ActivityLoyaltyDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnShare, ImageView imgFilter, ImageView imgSearchFilter,
      RecyclerView loyaltyDetailsRecyclerView, ProgressBar progressBar, SearchView searchView,
      TextView tvLoyaltyName, TextView tvTotalPoints, View viewsDiv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShare = btnShare;
    this.imgFilter = imgFilter;
    this.imgSearchFilter = imgSearchFilter;
    this.loyaltyDetailsRecyclerView = loyaltyDetailsRecyclerView;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.tvLoyaltyName = tvLoyaltyName;
    this.tvTotalPoints = tvTotalPoints;
    this.viewsDiv = viewsDiv;
  }

  @NonNull
  public static ActivityLoyaltyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityLoyaltyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityLoyaltyDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_loyalty_details, null, false, component);
  }

  @NonNull
  public static ActivityLoyaltyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component so callers of the non-deprecated overload never handle an
    // Object-typed component themselves.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityLoyaltyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ActivityLoyaltyDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_loyalty_details, parent, attachToParent, component);
  }

  /**
   * Attaches to an existing view instead of inflating one; it expects a view inflated from
   * activity_loyalty_details.
   */
  public static ActivityLoyaltyDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static ActivityLoyaltyDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoyaltyDetailsBinding)bind(component, view, R.layout.activity_loyalty_details);
  }
}
