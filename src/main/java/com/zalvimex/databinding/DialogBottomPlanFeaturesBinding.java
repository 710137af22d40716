/*
 * Gives typed access to the views of the dialog_bottom_plan_features layout and holds the
 * PlanFeaturesBottomSheetDialog that the layout's bindings read. Callers get an instance from one
 * of the static inflate methods, which inflate the layout and build the binding, or from bind,
 * which wraps a view already inflated from that layout. The subclass fills the view fields through
 * the constructor and implements setDialog. After that, clicks on the plan cards, the buy button
 * and the change-plan area reach the dialog.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;
import com.zalvimex.dialogs.PlanFeaturesBottomSheetDialog;

/**
 * Abstract so that the layout's fields and factory methods live here while dirty tracking and
 * click routing belong to the subclass; each view field is final and set once in the constructor.
 */
public abstract class DialogBottomPlanFeaturesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final AppCompatButton btnBuyPlan;

  @NonNull
  public final RelativeLayout btnDiamond;

  @NonNull
  public final RelativeLayout btnGold;

  @NonNull
  public final RelativeLayout btnSilver;

  @NonNull
  public final AppCompatImageView imgDiamondLogo;

  @NonNull
  public final AppCompatImageView imgGoldLogo;

  @NonNull
  public final AppCompatImageView imgSilverLogo;

  @NonNull
  public final LinearLayout linearHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlChangePlan;

  @NonNull
  public final RelativeLayout rlTitleView;

  @NonNull
  public final AppCompatTextView tvDeviceType;

  @NonNull
  public final AppCompatTextView tvDiamondLabel;

  @NonNull
  public final AppCompatTextView tvDiamondMrp;

  @NonNull
  public final AppCompatTextView tvDiamondPrice;

  @NonNull
  public final AppCompatTextView tvFeature;

  @NonNull
  public final AppCompatTextView tvGoldLabel;

  @NonNull
  public final AppCompatTextView tvGoldMrp;

  @NonNull
  public final AppCompatTextView tvGoldPrice;

  @NonNull
  public final AppCompatTextView tvSilverLabel;

  @NonNull
  public final AppCompatTextView tvSilverMrp;

  @NonNull
  public final AppCompatTextView tvSilverPrice;

  @NonNull
  public final AppCompatTextView tvValidFor;

  @NonNull
  public final View view;

  @Bindable
  protected PlanFeaturesBottomSheetDialog mDialog;

  /**
   * Receives each view already located by the subclass and stores it as given; many parameters
   * share a type, so a swapped argument would still compile but would point fields at the wrong
   * views.
   */
  protected DialogBottomPlanFeaturesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomView, AppCompatButton btnBuyPlan,
      RelativeLayout btnDiamond, RelativeLayout btnGold, RelativeLayout btnSilver,
      AppCompatImageView imgDiamondLogo, AppCompatImageView imgGoldLogo,
      AppCompatImageView imgSilverLogo, LinearLayout linearHeader, RecyclerView recyclerView,
      RelativeLayout rlChangePlan, RelativeLayout rlTitleView, AppCompatTextView tvDeviceType,
      AppCompatTextView tvDiamondLabel, AppCompatTextView tvDiamondMrp,
      AppCompatTextView tvDiamondPrice, AppCompatTextView tvFeature,
      AppCompatTextView tvGoldLabel, AppCompatTextView tvGoldMrp, AppCompatTextView tvGoldPrice,
      AppCompatTextView tvSilverLabel, AppCompatTextView tvSilverMrp,
      AppCompatTextView tvSilverPrice, AppCompatTextView tvValidFor, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.btnBuyPlan = btnBuyPlan;
    this.btnDiamond = btnDiamond;
    this.btnGold = btnGold;
    this.btnSilver = btnSilver;
    this.imgDiamondLogo = imgDiamondLogo;
    this.imgGoldLogo = imgGoldLogo;
    this.imgSilverLogo = imgSilverLogo;
    this.linearHeader = linearHeader;
    this.recyclerView = recyclerView;
    this.rlChangePlan = rlChangePlan;
    this.rlTitleView = rlTitleView;
    this.tvDeviceType = tvDeviceType;
    this.tvDiamondLabel = tvDiamondLabel;
    this.tvDiamondMrp = tvDiamondMrp;
    this.tvDiamondPrice = tvDiamondPrice;
    this.tvFeature = tvFeature;
    this.tvGoldLabel = tvGoldLabel;
    this.tvGoldMrp = tvGoldMrp;
    this.tvGoldPrice = tvGoldPrice;
    this.tvSilverLabel = tvSilverLabel;
    this.tvSilverMrp = tvSilverMrp;
    this.tvSilverPrice = tvSilverPrice;
    this.tvValidFor = tvValidFor;
    this.view = view;
  }

  /**
   * Left to the subclass, which stores the dialog, marks it dirty and schedules a rebind; with
   * null stored, clicks have no effect.
   */
  public abstract void setDialog(@Nullable PlanFeaturesBottomSheetDialog dialog);

  @Nullable
  public PlanFeaturesBottomSheetDialog getDialog() {
    return mDialog;
  }

  /**
   * Uses the library's default binding component; with attachToRoot false the root only supplies
   * layout parameters, and the caller adds the returned root view itself.
   */
  @NonNull
  public static DialogBottomPlanFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DialogBottomPlanFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBottomPlanFeaturesBinding>inflateInternal(inflater, R.layout.dialog_bottom_plan_features, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the returned root has no layout parameters from
   * a parent until it is added somewhere.
   */
  @NonNull
  public static DialogBottomPlanFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DialogBottomPlanFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBottomPlanFeaturesBinding>inflateInternal(inflater, R.layout.dialog_bottom_plan_features, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from dialog_bottom_plan_features instead of inflating a
   * new one; the view must come from that layout for its children to be found.
   */
  @NonNull
  public static DialogBottomPlanFeaturesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DialogBottomPlanFeaturesBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogBottomPlanFeaturesBinding)bind(component, view, R.layout.dialog_bottom_plan_features);
  }
}
