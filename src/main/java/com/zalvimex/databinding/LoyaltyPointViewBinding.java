/*
 * Abstract binding for loyalty_point_view that exposes its card, share image and six text views as
 * public final fields. The static factories either inflate the layout or bind an existing view
 * through ViewDataBinding and DataBindingUtil. The overloads without a component pass
 * DataBindingUtil's default component. The protected constructor forwards the component, root and
 * local field count to ViewDataBinding and keeps the views it is given.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

/**
 * Binding for the loyalty_point_view layout. The concrete LoyaltyPointViewBindingImpl maps the
 * views and sets every final field once in its constructor.
 */
public abstract class LoyaltyPointViewBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardLoyaltyView;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final TextView partyBalance;

  @NonNull
  public final TextView tvDiscountClaimedValue;

  @NonNull
  public final TextView tvLoyaltyName;

  @NonNull
  public final TextView tvPointClaimedValue;

  @NonNull
  public final TextView tvPointEarnedValue;

  @NonNull
  public final TextView tvPoints;

  /**
   * Parameters come in alphabetical order of field name, and the subclass must pass its casts in
   * that order. Six of them are TextView, so two swapped text views would compile and bind the
   * wrong fields.
   */
  protected LoyaltyPointViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardLoyaltyView, ImageView imgShare, TextView partyBalance,
      TextView tvDiscountClaimedValue, TextView tvLoyaltyName, TextView tvPointClaimedValue,
      TextView tvPointEarnedValue, TextView tvPoints) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardLoyaltyView = cardLoyaltyView;
    this.imgShare = imgShare;
    this.partyBalance = partyBalance;
    this.tvDiscountClaimedValue = tvDiscountClaimedValue;
    this.tvLoyaltyName = tvLoyaltyName;
    this.tvPointClaimedValue = tvPointClaimedValue;
    this.tvPointEarnedValue = tvPointEarnedValue;
    this.tvPoints = tvPoints;
  }

  @NonNull
  public static LoyaltyPointViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes through the component overload with the default component, so both forms inflate
    // identically.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoyaltyPointViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.loyalty_point_view, attaching it to root only when
    // attachToRoot is true. The explicit type argument lets it return the binding already typed as
    // this class.
    return ViewDataBinding.<LoyaltyPointViewBinding>inflateInternal(inflater, R.layout.loyalty_point_view, root, attachToRoot, component);
  }

  @NonNull
  public static LoyaltyPointViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoyaltyPointViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given here, so the root gets no layout params from a container and is never
    // attached.
    return ViewDataBinding.<LoyaltyPointViewBinding>inflateInternal(inflater, R.layout.loyalty_point_view, null, false, component);
  }

  public static LoyaltyPointViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoyaltyPointViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which binding to build for the view, and the result is then cast to
    // this type.
    return (LoyaltyPointViewBinding)bind(component, view, R.layout.loyalty_point_view);
  }
}
