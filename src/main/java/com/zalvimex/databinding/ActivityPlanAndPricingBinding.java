/*
 * Holds typed references to the views of the activity_plan_and_pricing layout, plus the
 * PlanAndPricingActivity that click handling calls back into. Every static inflate and bind method
 * ends in a ViewDataBinding helper that either inflates that layout or wraps a view already
 * inflated from it. The concrete subclass in ActivityPlanAndPricingBindingImpl finds the views,
 * passes them to the constructor here and implements setActivity. Once an activity is set, taps on
 * the plan tiles, the buy and more-features buttons, the change-plan row and the top image are
 * forwarded to its methods; with no activity set, those taps do nothing.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;
import com.zalvimex.buybk.PlanAndPricingActivity;

/**
 * Every view field is final and assigned once in the constructor, so the references stay fixed for
 * the life of the binding; only mActivity changes after construction.
 */
public abstract class ActivityPlanAndPricingBinding extends ViewDataBinding {

    /**
     * Its taps reach the activity's buyPlan through the listener that executeBindings attaches in
     * the Impl class.
     */
    @NonNull
    public final AppCompatButton btnBuyPlan;

    /**
     * Its taps call the activity's setUpDiamondView; the gold and silver tiles follow the same
     * pattern with their own methods.
     */
    @NonNull
    public final RelativeLayout btnDiamond;

    /**
     * Its taps call the activity's setUpGoldView.
     */
    @NonNull
    public final RelativeLayout btnGold;

    /**
     * Its taps call the activity's displayMoreFeatures.
     */
    @NonNull
    public final AppCompatButton btnMoreFeatures;

    /**
     * Unlike the plan tiles and buy buttons, this button gets no listener in executeBindings, so
     * any tap handling must be attached to it directly.
     */
    @NonNull
    public final Button btnRetry;

    @NonNull
    public final Button btnRetryFeature;

    /**
     * Its taps call the activity's setUpSilverView.
     */
    @NonNull
    public final RelativeLayout btnSilver;

    /**
     * Its taps call finish on the attached activity.
     */
    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatImageView imgDiamondLogo;

    @NonNull
    public final AppCompatImageView imgGoldLogo;

    @NonNull
    public final AppCompatImageView imgNextArrow;

    @NonNull
    public final AppCompatImageView imgSilverLogo;

    @NonNull
    public final AppCompatImageView imgSlip;

    @NonNull
    public final LinearLayoutCompat linearAmt;

    @NonNull
    public final LinearLayout linearTopView;

    @NonNull
    public final LinearLayout loaderView;

    @NonNull
    public final LinearLayout premiumFeatureHeading;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ProgressBar progressBarFeature;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout retryView;

    @NonNull
    public final ConstraintLayout retryViewFeature;

    /**
     * Its taps call the activity's changeDevice.
     */
    @NonNull
    public final RelativeLayout rlChangePlan;

    @NonNull
    public final RelativeLayout rlMainLayout;

    @NonNull
    public final RelativeLayout rlToPay;

    @NonNull
    public final TextView titleProgressBar;

    @NonNull
    public final TextView toPayAmt;

    @NonNull
    public final AppCompatTextView tvDeviceType;

    @NonNull
    public final AppCompatTextView tvDiamondLabel;

    @NonNull
    public final AppCompatTextView tvDiamondMrp;

    @NonNull
    public final AppCompatTextView tvDiamondPrice;

    @NonNull
    public final AppCompatTextView tvGoldLabel;

    @NonNull
    public final AppCompatTextView tvGoldMrp;

    @NonNull
    public final AppCompatTextView tvGoldPrice;

    @NonNull
    public final AppCompatTextView tvIncGst;

    @NonNull
    public final AppCompatTextView tvMessage;

    @NonNull
    public final AppCompatTextView tvMessageFeature;

    @NonNull
    public final AppCompatTextView tvSaving;

    @NonNull
    public final AppCompatTextView tvSilverLabel;

    @NonNull
    public final AppCompatTextView tvSilverMrp;

    @NonNull
    public final AppCompatTextView tvSilverPrice;

    @NonNull
    public final AppCompatTextView tvToPay;

    @NonNull
    public final TextView tvToPayMrp;

    @NonNull
    public final AppCompatTextView tvValidFor;

    @NonNull
    public final View view;

    /**
     * Read by each click callback at the moment of the tap, so replacing it changes where later
     * taps go without re-attaching listeners; while it is null every bound tap is ignored.
     */
    @Bindable
    protected PlanAndPricingActivity mActivity;

    /**
     * Each argument must be the view that matches its field in the layout; the Impl class supplies
     * them from fixed slots of its bindings array and passes 0 for _localFieldCount because
     * nothing observable is tracked.
     */
    protected ActivityPlanAndPricingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBuyPlan, RelativeLayout btnDiamond, RelativeLayout btnGold,
      AppCompatButton btnMoreFeatures, Button btnRetry, Button btnRetryFeature,
      RelativeLayout btnSilver, AppCompatImageView imageView, AppCompatImageView imgDiamondLogo,
      AppCompatImageView imgGoldLogo, AppCompatImageView imgNextArrow,
      AppCompatImageView imgSilverLogo, AppCompatImageView imgSlip,
      LinearLayoutCompat linearAmt, LinearLayout linearTopView, LinearLayout loaderView,
      LinearLayout premiumFeatureHeading, ProgressBar progressBar, ProgressBar progressBarFeature,
      RecyclerView recyclerView, ConstraintLayout retryView, ConstraintLayout retryViewFeature,
      RelativeLayout rlChangePlan, RelativeLayout rlMainLayout, RelativeLayout rlToPay,
      TextView titleProgressBar, TextView toPayAmt, AppCompatTextView tvDeviceType,
      AppCompatTextView tvDiamondLabel, AppCompatTextView tvDiamondMrp,
      AppCompatTextView tvDiamondPrice, AppCompatTextView tvGoldLabel, AppCompatTextView tvGoldMrp,
      AppCompatTextView tvGoldPrice, AppCompatTextView tvIncGst, AppCompatTextView tvMessage,
      AppCompatTextView tvMessageFeature, AppCompatTextView tvSaving,
      AppCompatTextView tvSilverLabel, AppCompatTextView tvSilverMrp,
      AppCompatTextView tvSilverPrice, AppCompatTextView tvToPay, TextView tvToPayMrp,
      AppCompatTextView tvValidFor, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBuyPlan = btnBuyPlan;
    this.btnDiamond = btnDiamond;
    this.btnGold = btnGold;
    this.btnMoreFeatures = btnMoreFeatures;
    this.btnRetry = btnRetry;
    this.btnRetryFeature = btnRetryFeature;
    this.btnSilver = btnSilver;
    this.imageView = imageView;
    this.imgDiamondLogo = imgDiamondLogo;
    this.imgGoldLogo = imgGoldLogo;
    this.imgNextArrow = imgNextArrow;
    this.imgSilverLogo = imgSilverLogo;
    this.imgSlip = imgSlip;
    this.linearAmt = linearAmt;
    this.linearTopView = linearTopView;
    this.loaderView = loaderView;
    this.premiumFeatureHeading = premiumFeatureHeading;
    this.progressBar = progressBar;
    this.progressBarFeature = progressBarFeature;
    this.recyclerView = recyclerView;
    this.retryView = retryView;
    this.retryViewFeature = retryViewFeature;
    this.rlChangePlan = rlChangePlan;
    this.rlMainLayout = rlMainLayout;
    this.rlToPay = rlToPay;
    this.titleProgressBar = titleProgressBar;
    this.toPayAmt = toPayAmt;
    this.tvDeviceType = tvDeviceType;
    this.tvDiamondLabel = tvDiamondLabel;
    this.tvDiamondMrp = tvDiamondMrp;
    this.tvDiamondPrice = tvDiamondPrice;
    this.tvGoldLabel = tvGoldLabel;
    this.tvGoldMrp = tvGoldMrp;
    this.tvGoldPrice = tvGoldPrice;
    this.tvIncGst = tvIncGst;
    this.tvMessage = tvMessage;
    this.tvMessageFeature = tvMessageFeature;
    this.tvSaving = tvSaving;
    this.tvSilverLabel = tvSilverLabel;
    this.tvSilverMrp = tvSilverMrp;
    this.tvSilverPrice = tvSilverPrice;
    this.tvToPay = tvToPay;
    this.tvToPayMrp = tvToPayMrp;
    this.tvValidFor = tvValidFor;
    this.view = view;
  }

  /**
   * The Impl class stores the activity, marks the activity dirty bit, notifies property id 1 and
   * requests a rebind.
   */
  public abstract void setActivity(@Nullable PlanAndPricingActivity activity);

  /**
   * Returns the last value passed to setActivity, or null if none has been set yet.
   */
  @Nullable
  public PlanAndPricingActivity getActivity() {
    return mActivity;
  }

  /**
   * Uses the default binding component, so this is the normal way to inflate the layout with a
   * parent view.
   */
  @NonNull
  public static ActivityPlanAndPricingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that pass their own component; the layout id is fixed, so the result always
   * wraps activity_plan_and_pricing.
   */
  @NonNull
  @Deprecated
  public static ActivityPlanAndPricingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPlanAndPricingBinding>inflateInternal(inflater, R.layout.activity_plan_and_pricing, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the returned root view
   * itself, for example via setContentView.
   */
  @NonNull
  public static ActivityPlanAndPricingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the parent-less inflate but with an explicit component; root is null and attachToRoot
   * is false.
   */
  @NonNull
  @Deprecated
  public static ActivityPlanAndPricingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPlanAndPricingBinding>inflateInternal(inflater, R.layout.activity_plan_and_pricing, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_plan_and_pricing instead of inflating a
   * new one.
   */
  public static ActivityPlanAndPricingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPlanAndPricingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the layout id passed here, which ties the result to this binding class.
    return (ActivityPlanAndPricingBinding)bind(component, view, R.layout.activity_plan_and_pricing);
  }
}
