/*
 * Binds the views of a purchase-plan screen into fields of BkPurchasePlanActivity2 and routes
 * clicks on four of them to the activity's onClick. The constructor finds each view by id under a
 * root view, checks its type and stores it in the target. Click views also get a debouncing
 * listener and are kept in this object's own fields. unbind reverses both steps and may run only
 * once, because it clears target and throws if target is already null. The binding must be created
 * after the layout is in place, since every lookup is required.
 */
package com.zalvimex;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvimex.buybk.BkPurchasePlanActivity2;

public class BkPurchasePlanActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private BkPurchasePlanActivity2 target;

  /**
   * Views that received click listeners, kept here so unbind can remove those listeners after the
   * target's fields are cleared; of the four, only the pay button is also stored in the target.
   */
  private View view2131362137;

  private View view2131363213;

  private View view2131363260;

  private View view2131363208;

  /**
   * Form for an activity: it uses the window's decor view as the root, so each id is searched
   * across the whole window content.
   */
  public BkPurchasePlanActivity_ViewBinding(BkPurchasePlanActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call finds the view by id under source and casts it to the given
   * class. The quoted text names the field in the error raised when the view is absent or has the
   * wrong type, so a layout change that drops or retypes a view fails here rather than later with
   * a null field.
   */
  public BkPurchasePlanActivity_ViewBinding(final BkPurchasePlanActivity2 target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.imageViewDevice = Utils.findRequiredViewAsType(source, R.id.imageViewDevice, "field 'imageViewDevice'", ImageView.class);
    target.radio_button_one_device = Utils.findRequiredViewAsType(source, R.id.radio_button_one_device, "field 'radio_button_one_device'", RadioButton.class);
    target.radio_button_two_device = Utils.findRequiredViewAsType(source, R.id.radio_button_two_device, "field 'radio_button_two_device'", RadioButton.class);
    target.radio_button_three_device = Utils.findRequiredViewAsType(source, R.id.radio_button_three_device, "field 'radio_button_three_device'", RadioButton.class);
    target.radio_button_four_device = Utils.findRequiredViewAsType(source, R.id.radio_button_four_device, "field 'radio_button_four_device'", RadioButton.class);
    target.radio_button_five_device = Utils.findRequiredViewAsType(source, R.id.radio_button_five_device, "field 'radio_button_five_device'", RadioButton.class);
    target.tvMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.tvMonthlyPrice, "field 'tvMonthlyPrice'", TextView.class);
    target.tvMonthlyPriceTotal = Utils.findRequiredViewAsType(source, R.id.tvMonthlyPriceTotal, "field 'tvMonthlyPriceTotal'", TextView.class);
    target.tvLiteSavePercentage = Utils.findRequiredViewAsType(source, R.id.tvLiteSavePercentage, "field 'tvLiteSavePercentage'", TextView.class);
    target.tvMonthlyPriceForYearPlan = Utils.findRequiredViewAsType(source, R.id.tvMonthlyPriceForYearPlan, "field 'tvMonthlyPriceForYearPlan'", TextView.class);
    target.tvYearlyPrice = Utils.findRequiredViewAsType(source, R.id.tvYearlyPrice, "field 'tvYearlyPrice'", TextView.class);
    target.llProPlanUI = Utils.findRequiredViewAsType(source, R.id.llProPlanUI, "field 'llProPlanUI'", LinearLayout.class);
    target.ivLitePlan = Utils.findRequiredViewAsType(source, R.id.ivLitePlan, "field 'ivLitePlan'", ImageView.class);
    target.cardYearlySelected = Utils.findRequiredViewAsType(source, R.id.cardYearlySelected, "field 'cardYearlySelected'", CardView.class);
    target.cardMonthlySelected = Utils.findRequiredViewAsType(source, R.id.cardMonthlySelected, "field 'cardMonthlySelected'", CardView.class);
    target.cardLifeTimeSelected = Utils.findRequiredViewAsType(source, R.id.cardLifeTimeSelected, "field 'cardLifeTimeSelected'", CardView.class);
    target.tvLifeTimeMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.tvLifeTimeMonthlyPrice, "field 'tvLifeTimeMonthlyPrice'", TextView.class);
    target.tvLifeTimeSavePercentage = Utils.findRequiredViewAsType(source, R.id.tvLifeTimeSavePercentage, "field 'tvLifeTimeSavePercentage'", TextView.class);
    target.tvLifeTimePriceTotal = Utils.findRequiredViewAsType(source, R.id.tvLifeTimePriceTotal, "field 'tvLifeTimePriceTotal'", TextView.class);
    // The pay button is both a field and a click source, so the view is found once, cast for the
    // field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.btnPayNow, "field 'btnPayNow' and method 'onClick'");
    target.btnPayNow = Utils.castView(view, R.id.btnPayNow, "field 'btnPayNow'", Button.class);
    view2131362137 = view;
    // The anonymous listener captures target, so it keeps the activity reachable until unbind
    // removes the listener; doClick passes the clicked view on, which lets one onClick serve all
    // four click sources.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCancelManageSubscription = Utils.findRequiredViewAsType(source, R.id.tvCancelManageSubscription, "field 'tvCancelManageSubscription'", AppCompatTextView.class);
    target.tvWalletAmt = Utils.findRequiredViewAsType(source, R.id.tvWalletAmt, "field 'tvWalletAmt'", AppCompatTextView.class);
    target.walletView = Utils.findRequiredViewAsType(source, R.id.walletView, "field 'walletView'", RelativeLayout.class);
    target.tvAppliedAmtDisc = Utils.findRequiredViewAsType(source, R.id.tvAppliedAmtDisc, "field 'tvAppliedAmtDisc'", AppCompatTextView.class);
    target.cbWallet = Utils.findRequiredViewAsType(source, R.id.cbWallet, "field 'cbWallet'", AppCompatCheckBox.class);
    // The details rows are bound only for clicks; no target field receives them, so the view field
    // set below is the only reference kept.
    view = Utils.findRequiredView(source, R.id.linearLayoutLiteDetails, "method 'onClick'");
    view2131363213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayoutProPlanDetails, "method 'onClick'");
    view2131363260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayoutLifeTimeDetails, "method 'onClick'");
    view2131363208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so the fields can still be
    // reached while a repeated call already sees null and throws.
    BkPurchasePlanActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding on to views after the binding is
    // released.
    target.radioGroup = null;
    target.imageViewDevice = null;
    target.radio_button_one_device = null;
    target.radio_button_two_device = null;
    target.radio_button_three_device = null;
    target.radio_button_four_device = null;
    target.radio_button_five_device = null;
    target.tvMonthlyPrice = null;
    target.tvMonthlyPriceTotal = null;
    target.tvLiteSavePercentage = null;
    target.tvMonthlyPriceForYearPlan = null;
    target.tvYearlyPrice = null;
    target.llProPlanUI = null;
    target.ivLitePlan = null;
    target.cardYearlySelected = null;
    target.cardMonthlySelected = null;
    target.cardLifeTimeSelected = null;
    target.tvLifeTimeMonthlyPrice = null;
    target.tvLifeTimeSavePercentage = null;
    target.tvLifeTimePriceTotal = null;
    target.btnPayNow = null;
    target.tvCancelManageSubscription = null;
    target.tvWalletAmt = null;
    target.walletView = null;
    target.tvAppliedAmtDisc = null;
    target.cbWallet = null;

    // Removing the listeners drops the views' references back to the activity; each view field is
    // cleared right after use.
    view2131362137.setOnClickListener(null);
    view2131362137 = null;
    view2131363213.setOnClickListener(null);
    view2131363213 = null;
    view2131363260.setOnClickListener(null);
    view2131363260 = null;
    view2131363208.setOnClickListener(null);
    view2131363208 = null;
  }
}
