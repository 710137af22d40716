/*
 * Holds direct references to the views of the flash sale layout, so callers can reach them without
 * repeated lookups. Either inflate method builds the layout and hands its root to bind, and bind
 * can also be called on a view tree that already exists. bind finds each required child by id and
 * passes them all to the private constructor, which sets each field once. If any required view is
 * absent, bind throws instead of returning, so a binding that is returned has every field
 * populated.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ActivityFlashSaleBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to RelativeLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnBuyPlan;

  @NonNull
  public final CardView cardPlan1;

  @NonNull
  public final CardView cardPlan2;

  @NonNull
  public final CardView cardPlan3;

  /**
   * Looked up with the id progress_bar, the only field whose name differs from its resource id.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final LinearLayout rlPricing;

  @NonNull
  public final LinearLayout rlTimer;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvNewPrice1;

  @NonNull
  public final TextView tvNewPrice2;

  @NonNull
  public final TextView tvNewPrice3;

  @NonNull
  public final TextView tvOffPlan1;

  @NonNull
  public final TextView tvOffPlan2;

  @NonNull
  public final TextView tvOffPlan3;

  @NonNull
  public final TextView tvOriginalPrice1;

  @NonNull
  public final TextView tvOriginalPrice2;

  @NonNull
  public final TextView tvOriginalPrice3;

  @NonNull
  public final TextView tvPayAmount;

  @NonNull
  public final TextView tvPayYearlyAmount;

  @NonNull
  public final TextView tvPlanName1;

  @NonNull
  public final TextView tvPlanName2;

  @NonNull
  public final TextView tvPlanName3;

  @NonNull
  public final TextView tvSeconds;

  @NonNull
  public final TextView tvlabel;

  /**
   * Private so that a binding can only come from bind, which has already checked that none of
   * these arguments is null; it just stores each reference.
   */
  private ActivityFlashSaleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnBuyPlan, @NonNull CardView cardPlan1, @NonNull CardView cardPlan2,
      @NonNull CardView cardPlan3, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rl,
      @NonNull LinearLayout rlPricing, @NonNull LinearLayout rlTimer, @NonNull TextView tvHours,
      @NonNull TextView tvMinutes, @NonNull TextView tvNewPrice1, @NonNull TextView tvNewPrice2,
      @NonNull TextView tvNewPrice3, @NonNull TextView tvOffPlan1, @NonNull TextView tvOffPlan2,
      @NonNull TextView tvOffPlan3, @NonNull TextView tvOriginalPrice1,
      @NonNull TextView tvOriginalPrice2, @NonNull TextView tvOriginalPrice3,
      @NonNull TextView tvPayAmount, @NonNull TextView tvPayYearlyAmount,
      @NonNull TextView tvPlanName1, @NonNull TextView tvPlanName2, @NonNull TextView tvPlanName3,
      @NonNull TextView tvSeconds, @NonNull TextView tvlabel) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBuyPlan = btnBuyPlan;
    this.cardPlan1 = cardPlan1;
    this.cardPlan2 = cardPlan2;
    this.cardPlan3 = cardPlan3;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rl = rl;
    this.rlPricing = rlPricing;
    this.rlTimer = rlTimer;
    this.tvHours = tvHours;
    this.tvMinutes = tvMinutes;
    this.tvNewPrice1 = tvNewPrice1;
    this.tvNewPrice2 = tvNewPrice2;
    this.tvNewPrice3 = tvNewPrice3;
    this.tvOffPlan1 = tvOffPlan1;
    this.tvOffPlan2 = tvOffPlan2;
    this.tvOffPlan3 = tvOffPlan3;
    this.tvOriginalPrice1 = tvOriginalPrice1;
    this.tvOriginalPrice2 = tvOriginalPrice2;
    this.tvOriginalPrice3 = tvOriginalPrice3;
    this.tvPayAmount = tvPayAmount;
    this.tvPayYearlyAmount = tvPayYearlyAmount;
    this.tvPlanName1 = tvPlanName1;
    this.tvPlanName2 = tvPlanName2;
    this.tvPlanName3 = tvPlanName3;
    this.tvSeconds = tvSeconds;
    this.tvlabel = tvlabel;
  }

  /**
   * Returns the same RelativeLayout on every call; this is the view to show or add to a container
   * to display the layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the inflated root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityFlashSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it goes to the inflater only so the root's layout params are built from
   * it; attaching is done separately below.
   */
  @NonNull
  public static ActivityFlashSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_flash_sale, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Checks the required views one by one in a fixed order. id always holds the id being checked,
   * so when a lookup fails, id names that view as the block is left. Only the first missing view
   * is reported, even if several are absent.
   */
  @NonNull
  public static ActivityFlashSaleBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early with break skips the return and falls through to the exception
    // below; reaching its end means every lookup succeeded.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // id. The result type is taken from the variable, so a view of the wrong type fails here
      // with a ClassCastException rather than being reported as missing.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBuyPlan;
      Button btnBuyPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPlan == null) {
        break missingId;
      }

      id = R.id.cardPlan1;
      CardView cardPlan1 = ViewBindings.findChildViewById(rootView, id);
      if (cardPlan1 == null) {
        break missingId;
      }

      id = R.id.cardPlan2;
      CardView cardPlan2 = ViewBindings.findChildViewById(rootView, id);
      if (cardPlan2 == null) {
        break missingId;
      }

      id = R.id.cardPlan3;
      CardView cardPlan3 = ViewBindings.findChildViewById(rootView, id);
      if (cardPlan3 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.rlPricing;
      LinearLayout rlPricing = ViewBindings.findChildViewById(rootView, id);
      if (rlPricing == null) {
        break missingId;
      }

      id = R.id.rlTimer;
      LinearLayout rlTimer = ViewBindings.findChildViewById(rootView, id);
      if (rlTimer == null) {
        break missingId;
      }

      id = R.id.tvHours;
      TextView tvHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tvMinutes;
      TextView tvMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutes == null) {
        break missingId;
      }

      id = R.id.tvNewPrice1;
      TextView tvNewPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPrice1 == null) {
        break missingId;
      }

      id = R.id.tvNewPrice2;
      TextView tvNewPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPrice2 == null) {
        break missingId;
      }

      id = R.id.tvNewPrice3;
      TextView tvNewPrice3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPrice3 == null) {
        break missingId;
      }

      id = R.id.tvOffPlan1;
      TextView tvOffPlan1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOffPlan1 == null) {
        break missingId;
      }

      id = R.id.tvOffPlan2;
      TextView tvOffPlan2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOffPlan2 == null) {
        break missingId;
      }

      id = R.id.tvOffPlan3;
      TextView tvOffPlan3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOffPlan3 == null) {
        break missingId;
      }

      id = R.id.tvOriginalPrice1;
      TextView tvOriginalPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice1 == null) {
        break missingId;
      }

      id = R.id.tvOriginalPrice2;
      TextView tvOriginalPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice2 == null) {
        break missingId;
      }

      id = R.id.tvOriginalPrice3;
      TextView tvOriginalPrice3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice3 == null) {
        break missingId;
      }

      id = R.id.tvPayAmount;
      TextView tvPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAmount == null) {
        break missingId;
      }

      id = R.id.tvPayYearlyAmount;
      TextView tvPayYearlyAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPayYearlyAmount == null) {
        break missingId;
      }

      id = R.id.tvPlanName1;
      TextView tvPlanName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName1 == null) {
        break missingId;
      }

      id = R.id.tvPlanName2;
      TextView tvPlanName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName2 == null) {
        break missingId;
      }

      id = R.id.tvPlanName3;
      TextView tvPlanName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName3 == null) {
        break missingId;
      }

      id = R.id.tvSeconds;
      TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvSeconds == null) {
        break missingId;
      }

      id = R.id.tvlabel;
      TextView tvlabel = ViewBindings.findChildViewById(rootView, id);
      if (tvlabel == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; a different root type throws
      // ClassCastException even when every child was found.
      return new ActivityFlashSaleBinding((RelativeLayout) rootView, btnBack, btnBuyPlan, cardPlan1,
          cardPlan2, cardPlan3, progressBar, recyclerView, rl, rlPricing, rlTimer, tvHours,
          tvMinutes, tvNewPrice1, tvNewPrice2, tvNewPrice3, tvOffPlan1, tvOffPlan2, tvOffPlan3,
          tvOriginalPrice1, tvOriginalPrice2, tvOriginalPrice3, tvPayAmount, tvPayYearlyAmount,
          tvPlanName1, tvPlanName2, tvPlanName3, tvSeconds, tvlabel);
    }
    // This runs only after a failed lookup. It turns the numeric id into its resource name, for
    // example "com.zalvimex:id/tvlabel", so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull return. For example, if tvHours is missing, id equals
    // R.id.tvHours, and the lookups after it are never attempted.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
