/*
 * Declares the typed view fields of the gold plan layout on top of the data binding base class,
 * and a concrete subclass fills them in. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the activity_gold_plan layout. Both bind overloads go
 * through the base bind with the same layout id. The forms without a component pass
 * DataBindingUtil.getDefaultComponent(). Callers work with this abstract type, while the object
 * itself is produced by the base class for that layout id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

/**
 * Exposes only view references, with no variables or accessors, so callers work with the layout
 * through the public fields.
 */
public abstract class ActivityGoldPlanBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBuyGoldPlan1;

  @NonNull
  public final AppCompatButton btnBuyGoldPlan2;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final LinearLayoutCompat linearBottomView;

  @NonNull
  public final LinearLayout linearPriceView;

  @NonNull
  public final FrameLayout llDetailsViewNew;

  @NonNull
  public final LinearLayout llPricingBg;

  @NonNull
  public final AppCompatImageView planLogo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout toolbarGoldPlan;

  @NonNull
  public final LinearLayout topDesignView;

  @NonNull
  public final TextView tvActualPrice;

  @NonNull
  public final TextView tvActualPrice2;

  @NonNull
  public final TextView tvCallEvent;

  @NonNull
  public final TextView tvEmailEvent;

  @NonNull
  public final AppCompatTextView tvGoldLabel;

  @NonNull
  public final TextView tvGoldPlanActive;

  @NonNull
  public final TextView tvMrp;

  @NonNull
  public final TextView tvMrp2;

  @NonNull
  public final TextView tvPlanBenifit;

  @NonNull
  public final TextView tvSpecialPrice2;

  @NonNull
  public final TextView tvSpecialPriceLabel;

  @NonNull
  public final View viewBottom;

  /**
   * Protected so only a subclass can create it. _bindingComponent, _root and _localFieldCount go
   * to the base class. Each view argument is stored in its field without checks, so a subclass
   * must pass them in exactly this order.
   */
  protected ActivityGoldPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBuyGoldPlan1, AppCompatButton btnBuyGoldPlan2, AppCompatButton btnRetry,
      LinearLayoutCompat linearBottomView, LinearLayout linearPriceView,
      FrameLayout llDetailsViewNew, LinearLayout llPricingBg, AppCompatImageView planLogo,
      ProgressBar progressBar, RecyclerView recyclerView, RelativeLayout toolbarGoldPlan,
      LinearLayout topDesignView, TextView tvActualPrice, TextView tvActualPrice2,
      TextView tvCallEvent, TextView tvEmailEvent, AppCompatTextView tvGoldLabel,
      TextView tvGoldPlanActive, TextView tvMrp, TextView tvMrp2, TextView tvPlanBenifit,
      TextView tvSpecialPrice2, TextView tvSpecialPriceLabel, View viewBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBuyGoldPlan1 = btnBuyGoldPlan1;
    this.btnBuyGoldPlan2 = btnBuyGoldPlan2;
    this.btnRetry = btnRetry;
    this.linearBottomView = linearBottomView;
    this.linearPriceView = linearPriceView;
    this.llDetailsViewNew = llDetailsViewNew;
    this.llPricingBg = llPricingBg;
    this.planLogo = planLogo;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarGoldPlan = toolbarGoldPlan;
    this.topDesignView = topDesignView;
    this.tvActualPrice = tvActualPrice;
    this.tvActualPrice2 = tvActualPrice2;
    this.tvCallEvent = tvCallEvent;
    this.tvEmailEvent = tvEmailEvent;
    this.tvGoldLabel = tvGoldLabel;
    this.tvGoldPlanActive = tvGoldPlanActive;
    this.tvMrp = tvMrp;
    this.tvMrp2 = tvMrp2;
    this.tvPlanBenifit = tvPlanBenifit;
    this.tvSpecialPrice2 = tvSpecialPrice2;
    this.tvSpecialPriceLabel = tvSpecialPriceLabel;
    this.viewBottom = viewBottom;
  }

  @NonNull
  public static ActivityGoldPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the process-wide default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGoldPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout, attaching it to parent when attachToParent is true, and
    // returns the binding for it; its generic return type is taken from this method's return type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_gold_plan, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityGoldPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGoldPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attach, so the root gets no layout
    // params from a container.
    return ViewDataBinding.<ActivityGoldPlanBinding>inflateInternal(inflater, R.layout.activity_gold_plan, null, false, component);
  }

  /**
   * Binds a view tree that is already inflated instead of inflating a new one, using the default
   * component.
   */
  public static ActivityGoldPlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGoldPlanBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the general binding type for this layout id, hence the cast to this
    // class.
    return (ActivityGoldPlanBinding)bind(component, view, R.layout.activity_gold_plan);
  }
}
