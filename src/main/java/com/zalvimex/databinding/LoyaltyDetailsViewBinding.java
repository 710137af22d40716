/*
 * Gives typed access to the loyalty_details_view views through the data binding library, not plain
 * view binding. The class is abstract and extends ViewDataBinding. Inflation and binding go
 * through ViewDataBinding's inflateInternal and static bind, which return the concrete instance
 * for this layout id. Each overload without a component argument takes the default component from
 * DataBindingUtil. It then forwards to the deprecated overload that accepts the component as
 * Object.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

/**
 * Its sixteen view fields are filled only through the protected constructor, which subclasses call
 * with the views.
 */
public abstract class LoyaltyDetailsViewBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardLoyaltyDetailsView;

  @NonNull
  public final ConstraintLayout clVoucherView;

  @NonNull
  public final LinearLayout llPointEarned;

  @NonNull
  public final LinearLayout llPointRedeem;

  @NonNull
  public final LinearLayout llTotal;

  @NonNull
  public final AppCompatTextView tvAddedPoints;

  @NonNull
  public final AppCompatTextView tvExpiredView;

  @NonNull
  public final AppCompatTextView tvLoyaltyCount;

  @NonNull
  public final AppCompatTextView tvLoyaltyDate;

  @NonNull
  public final AppCompatTextView tvLoyaltyInvName;

  @NonNull
  public final AppCompatTextView tvPointEarned;

  @NonNull
  public final AppCompatTextView tvPointEarnedLabel;

  @NonNull
  public final AppCompatTextView tvPointRedeem;

  @NonNull
  public final AppCompatTextView tvPointRedeemLabel;

  @NonNull
  public final AppCompatTextView tvTotal;

  @NonNull
  public final AppCompatTextView tvTotalLabel;

  protected LoyaltyDetailsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardLoyaltyDetailsView, ConstraintLayout clVoucherView, LinearLayout llPointEarned,
      LinearLayout llPointRedeem, LinearLayout llTotal, AppCompatTextView tvAddedPoints,
      AppCompatTextView tvExpiredView, AppCompatTextView tvLoyaltyCount,
      AppCompatTextView tvLoyaltyDate, AppCompatTextView tvLoyaltyInvName,
      AppCompatTextView tvPointEarned, AppCompatTextView tvPointEarnedLabel,
      AppCompatTextView tvPointRedeem, AppCompatTextView tvPointRedeemLabel,
      AppCompatTextView tvTotal, AppCompatTextView tvTotalLabel) {
    // Hands the binding component, the root and the count of observed local fields to
    // ViewDataBinding before the view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardLoyaltyDetailsView = cardLoyaltyDetailsView;
    this.clVoucherView = clVoucherView;
    this.llPointEarned = llPointEarned;
    this.llPointRedeem = llPointRedeem;
    this.llTotal = llTotal;
    this.tvAddedPoints = tvAddedPoints;
    this.tvExpiredView = tvExpiredView;
    this.tvLoyaltyCount = tvLoyaltyCount;
    this.tvLoyaltyDate = tvLoyaltyDate;
    this.tvLoyaltyInvName = tvLoyaltyInvName;
    this.tvPointEarned = tvPointEarned;
    this.tvPointEarnedLabel = tvPointEarnedLabel;
    this.tvPointRedeem = tvPointRedeem;
    this.tvPointRedeemLabel = tvPointRedeemLabel;
    this.tvTotal = tvTotal;
    this.tvTotalLabel = tvTotalLabel;
  }

  @NonNull
  public static LoyaltyDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Reads the default component on every call, so it uses whatever was last set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static LoyaltyDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.loyalty_details_view into root according to attachToRoot,
    // then binds it with the given component, which may be null.
    return ViewDataBinding.<LoyaltyDetailsViewBinding>inflateInternal(inflater, R.layout.loyalty_details_view, root, attachToRoot, component);
  }

  @NonNull
  public static LoyaltyDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the Object-component overload with the default component, so the root is
    // inflated detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static LoyaltyDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the other inflate overload, but with a null root and no attach.
    return ViewDataBinding.<LoyaltyDetailsViewBinding>inflateInternal(inflater, R.layout.loyalty_details_view, null, false, component);
  }

  @NonNull
  public static LoyaltyDetailsViewBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads that take none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static LoyaltyDetailsViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Calls ViewDataBinding's static bind with this layout id. The result is cast, so the view
    // must come from a loyalty_details_view layout.
    return (LoyaltyDetailsViewBinding)bind(component, view, R.layout.loyalty_details_view);
  }
}
