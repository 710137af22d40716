/*
 * Typed access to the dialog_scratch layout: final fields hold its views, a bindable field holds
 * the ScratchDialogFragment, and static factories either inflate the layout or attach to a view
 * that already exists. All inflate overloads end in inflateInternal with R.layout.dialog_scratch,
 * and both bind overloads end in ViewDataBinding.bind. Overloads without a component use
 * DataBindingUtil's default component. The subclass supplies setFragment.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.vas.scratch.ScratchDialogFragment;

import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

public abstract class DialogScratchBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardDownload;

  @NonNull
  public final CardView cardShare;

  @NonNull
  public final LinearLayout llDescriptionLine1;

  @NonNull
  public final LinearLayout llDescriptionLine2;

  @NonNull
  public final LinearLayout llShareOpenAppView;

  @NonNull
  public final ScratchCardLayout scratchCard;

  @NonNull
  public final TextView tvCouponCode;

  @NonNull
  public final AppCompatTextView tvDescription;

  /**
   * Written only through setFragment in the subclass and read by getFragment. It may be null, and
   * the click handlers check for that.
   */
  @Bindable
  protected ScratchDialogFragment mFragment;

  /**
   * The views arrive already located by the subclass. _localFieldCount is passed to the superclass
   * unchanged.
   */
  protected DialogScratchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardDownload, CardView cardShare, LinearLayout llDescriptionLine1,
      LinearLayout llDescriptionLine2, LinearLayout llShareOpenAppView,
      ScratchCardLayout scratchCard, TextView tvCouponCode, AppCompatTextView tvDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardDownload = cardDownload;
    this.cardShare = cardShare;
    this.llDescriptionLine1 = llDescriptionLine1;
    this.llDescriptionLine2 = llDescriptionLine2;
    this.llShareOpenAppView = llShareOpenAppView;
    this.scratchCard = scratchCard;
    this.tvCouponCode = tvCouponCode;
    this.tvDescription = tvDescription;
  }

  /**
   * Implementations store the fragment, mark it dirty and request a rebind.
   */
  public abstract void setFragment(@Nullable ScratchDialogFragment fragment);

  @Nullable
  public ScratchDialogFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static DialogScratchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null root and false for attachToRoot through the two-argument overload, so the
    // inflated layout is not added to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogScratchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScratchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot values behave as in LayoutInflater.inflate. The returned binding
    // is already populated with the layout's views.
    return ViewDataBinding.<DialogScratchBinding>inflateInternal(inflater, R.layout.dialog_scratch, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogScratchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogScratchBinding>inflateInternal(inflater, R.layout.dialog_scratch, null, false, component);
  }

  public static DialogScratchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogScratchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view that was inflated from dialog_scratch.
    return (DialogScratchBinding)bind(component, view, R.layout.dialog_scratch);
  }
}
