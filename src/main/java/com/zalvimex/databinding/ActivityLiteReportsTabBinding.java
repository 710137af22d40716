/*
 * Wraps an inflated copy of the activity_lite_reports_tab layout and exposes its named views as
 * typed final fields, so callers reach them without calling findViewById themselves. The
 * one-argument inflate delegates to the three-argument one. That one inflates the layout detached,
 * adds it to the given parent if asked, and hands the root to bind. bind resolves every required
 * child id under that root and casts the root to RelativeLayout before running the private
 * constructor, so a binding either has all fields set or is never created.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityLiteReportsTabBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the same view object bind received,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This and every public field below are assigned once in the constructor from a successful
   * lookup in bind, so none is null after construction and none changes afterwards.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CardView cardAccAging;

  @NonNull
  public final CardView cardAccStatLedger;

  @NonNull
  public final CardView cardBalanceSheet;

  @NonNull
  public final CardView cardBestCustomerSupplier;

  @NonNull
  public final CardView cardCashFlow;

  @NonNull
  public final CardView cardCustomerSupplier;

  @NonNull
  public final CardView cardDaybook;

  @NonNull
  public final CardView cardFromDate;

  @NonNull
  public final CardView cardGstr1;

  @NonNull
  public final CardView cardGstr2;

  @NonNull
  public final CardView cardGstr3b;

  @NonNull
  public final CardView cardGstr4;

  @NonNull
  public final CardView cardInterestCalculation;

  @NonNull
  public final CardView cardItemSummary;

  @NonNull
  public final CardView cardOutstandingBill;

  @NonNull
  public final CardView cardProfitLoss;

  @NonNull
  public final CardView cardPurchaseRegister;

  @NonNull
  public final CardView cardRationAnalysis;

  @NonNull
  public final CardView cardSalesPurchase;

  @NonNull
  public final CardView cardSalesRegister;

  @NonNull
  public final CardView cardTaxComputation;

  @NonNull
  public final CardView cardTaxRegister;

  @NonNull
  public final CardView cardToDate;

  @NonNull
  public final CardView cardTrialBalance;

  @NonNull
  public final ImageView imgViewBack;

  @NonNull
  public final LinearLayout llGstr2and4;

  @NonNull
  public final LinearLayout llGstr3Band1;

  @NonNull
  public final LinearLayout llTaxComputation;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAccStatLedger;

  @NonNull
  public final TextView tvBestCustomerSupplier;

  @NonNull
  public final TextView tvBestCustomerSupplierDesc;

  @NonNull
  public final TextView tvCustomerSupplier;

  @NonNull
  public final TextView tvCustomerSupplierDesc;

  @NonNull
  public final TextView tvDaybook;

  @NonNull
  public final TextView tvFinReport;

  @NonNull
  public final TextView tvFromDate;

  @NonNull
  public final TextView tvSalesRegister;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToDate;

  /**
   * Private so that bind is the only way in. Arguments are positional and many share a type, so
   * swapping two CardView or TextView arguments here or in bind's call would still compile but
   * would wire each field to the other's view.
   */
  private ActivityLiteReportsTabBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CardView cardAccAging,
      @NonNull CardView cardAccStatLedger, @NonNull CardView cardBalanceSheet,
      @NonNull CardView cardBestCustomerSupplier, @NonNull CardView cardCashFlow,
      @NonNull CardView cardCustomerSupplier, @NonNull CardView cardDaybook,
      @NonNull CardView cardFromDate, @NonNull CardView cardGstr1, @NonNull CardView cardGstr2,
      @NonNull CardView cardGstr3b, @NonNull CardView cardGstr4,
      @NonNull CardView cardInterestCalculation, @NonNull CardView cardItemSummary,
      @NonNull CardView cardOutstandingBill, @NonNull CardView cardProfitLoss,
      @NonNull CardView cardPurchaseRegister, @NonNull CardView cardRationAnalysis,
      @NonNull CardView cardSalesPurchase, @NonNull CardView cardSalesRegister,
      @NonNull CardView cardTaxComputation, @NonNull CardView cardTaxRegister,
      @NonNull CardView cardToDate, @NonNull CardView cardTrialBalance,
      @NonNull ImageView imgViewBack, @NonNull LinearLayout llGstr2and4,
      @NonNull LinearLayout llGstr3Band1, @NonNull LinearLayout llTaxComputation,
      @NonNull TextView textView, @NonNull Toolbar toolbar, @NonNull TextView tvAccStatLedger,
      @NonNull TextView tvBestCustomerSupplier, @NonNull TextView tvBestCustomerSupplierDesc,
      @NonNull TextView tvCustomerSupplier, @NonNull TextView tvCustomerSupplierDesc,
      @NonNull TextView tvDaybook, @NonNull TextView tvFinReport, @NonNull TextView tvFromDate,
      @NonNull TextView tvSalesRegister, @NonNull TextView tvTitle, @NonNull TextView tvToDate) {
    // The constructor only copies references and does no null checks of its own; it relies on bind
    // having already rejected any missing view.
    this.rootView = rootView;
    this.appbar = appbar;
    this.cardAccAging = cardAccAging;
    this.cardAccStatLedger = cardAccStatLedger;
    this.cardBalanceSheet = cardBalanceSheet;
    this.cardBestCustomerSupplier = cardBestCustomerSupplier;
    this.cardCashFlow = cardCashFlow;
    this.cardCustomerSupplier = cardCustomerSupplier;
    this.cardDaybook = cardDaybook;
    this.cardFromDate = cardFromDate;
    this.cardGstr1 = cardGstr1;
    this.cardGstr2 = cardGstr2;
    this.cardGstr3b = cardGstr3b;
    this.cardGstr4 = cardGstr4;
    this.cardInterestCalculation = cardInterestCalculation;
    this.cardItemSummary = cardItemSummary;
    this.cardOutstandingBill = cardOutstandingBill;
    this.cardProfitLoss = cardProfitLoss;
    this.cardPurchaseRegister = cardPurchaseRegister;
    this.cardRationAnalysis = cardRationAnalysis;
    this.cardSalesPurchase = cardSalesPurchase;
    this.cardSalesRegister = cardSalesRegister;
    this.cardTaxComputation = cardTaxComputation;
    this.cardTaxRegister = cardTaxRegister;
    this.cardToDate = cardToDate;
    this.cardTrialBalance = cardTrialBalance;
    this.imgViewBack = imgViewBack;
    this.llGstr2and4 = llGstr2and4;
    this.llGstr3Band1 = llGstr3Band1;
    this.llTaxComputation = llTaxComputation;
    this.textView = textView;
    this.toolbar = toolbar;
    this.tvAccStatLedger = tvAccStatLedger;
    this.tvBestCustomerSupplier = tvBestCustomerSupplier;
    this.tvBestCustomerSupplierDesc = tvBestCustomerSupplierDesc;
    this.tvCustomerSupplier = tvCustomerSupplier;
    this.tvCustomerSupplierDesc = tvCustomerSupplierDesc;
    this.tvDaybook = tvDaybook;
    this.tvFinReport = tvFinReport;
    this.tvFromDate = tvFromDate;
    this.tvSalesRegister = tvSalesRegister;
    this.tvTitle = tvTitle;
    this.tvToDate = tvToDate;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, matching the cast done in bind, and
   * returns the stored root without any lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and the caller is responsible for placing
   * getRoot() in a view hierarchy.
   */
  @NonNull
  public static ActivityLiteReportsTabBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false satisfies the three-argument overload's precondition, since addView
    // is then skipped.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly; with false, parent may be null.
   */
  @NonNull
  public static ActivityLiteReportsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root view; passing
    // true would make LayoutInflater return the parent instead, and bind would then search the
    // wrong view. A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_lite_reports_tab, parent, false);
    if (attachToParent) {
      // Adding the view here, rather than through inflate, keeps root pointing at the inflated
      // layout while still attaching it when asked.
      parent.addView(root);
    }
    // A missing required view makes bind throw, so inflate never returns a half-filled binding; if
    // attachToParent was true, the view has already been added to parent before that exception.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout that holds every id looked up below. A missing child throws
   * NullPointerException after the failed lookup, and a root of another type throws
   * ClassCastException at the final cast.
   */
  @NonNull
  public static ActivityLiteReportsTabBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Labeled block: a full pass reaches the return inside it, while any break jumps to the code
    // after it with id still holding the id that failed.
    missingId: {
      // id is written before each lookup so that, after a break, it names exactly the view that
      // was not found; moving an assignment after its lookup would report the previous id instead.
      id = R.id.appbar;
      // ViewBindings.findChildViewById returns null rather than throwing when no view under
      // rootView has this id. Its generic result is cast to the declared local type, so a view of
      // another type under this id throws ClassCastException here.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      // Every check follows this pattern: a null result breaks out at once, so once one id is
      // missing, later ids are not looked up at all.
      if (appbar == null) {
        break missingId;
      }

      id = R.id.cardAccAging;
      CardView cardAccAging = ViewBindings.findChildViewById(rootView, id);
      if (cardAccAging == null) {
        break missingId;
      }

      id = R.id.cardAccStatLedger;
      CardView cardAccStatLedger = ViewBindings.findChildViewById(rootView, id);
      if (cardAccStatLedger == null) {
        break missingId;
      }

      id = R.id.cardBalanceSheet;
      CardView cardBalanceSheet = ViewBindings.findChildViewById(rootView, id);
      if (cardBalanceSheet == null) {
        break missingId;
      }

      id = R.id.cardBestCustomerSupplier;
      CardView cardBestCustomerSupplier = ViewBindings.findChildViewById(rootView, id);
      if (cardBestCustomerSupplier == null) {
        break missingId;
      }

      id = R.id.cardCashFlow;
      CardView cardCashFlow = ViewBindings.findChildViewById(rootView, id);
      if (cardCashFlow == null) {
        break missingId;
      }

      id = R.id.cardCustomerSupplier;
      CardView cardCustomerSupplier = ViewBindings.findChildViewById(rootView, id);
      if (cardCustomerSupplier == null) {
        break missingId;
      }

      id = R.id.cardDaybook;
      CardView cardDaybook = ViewBindings.findChildViewById(rootView, id);
      if (cardDaybook == null) {
        break missingId;
      }

      id = R.id.cardFromDate;
      CardView cardFromDate = ViewBindings.findChildViewById(rootView, id);
      if (cardFromDate == null) {
        break missingId;
      }

      id = R.id.cardGstr1;
      CardView cardGstr1 = ViewBindings.findChildViewById(rootView, id);
      if (cardGstr1 == null) {
        break missingId;
      }

      id = R.id.cardGstr2;
      CardView cardGstr2 = ViewBindings.findChildViewById(rootView, id);
      if (cardGstr2 == null) {
        break missingId;
      }

      id = R.id.cardGstr3b;
      CardView cardGstr3b = ViewBindings.findChildViewById(rootView, id);
      if (cardGstr3b == null) {
        break missingId;
      }

      id = R.id.cardGstr4;
      CardView cardGstr4 = ViewBindings.findChildViewById(rootView, id);
      if (cardGstr4 == null) {
        break missingId;
      }

      id = R.id.cardInterestCalculation;
      CardView cardInterestCalculation = ViewBindings.findChildViewById(rootView, id);
      if (cardInterestCalculation == null) {
        break missingId;
      }

      id = R.id.cardItemSummary;
      CardView cardItemSummary = ViewBindings.findChildViewById(rootView, id);
      if (cardItemSummary == null) {
        break missingId;
      }

      id = R.id.cardOutstandingBill;
      CardView cardOutstandingBill = ViewBindings.findChildViewById(rootView, id);
      if (cardOutstandingBill == null) {
        break missingId;
      }

      id = R.id.cardProfitLoss;
      CardView cardProfitLoss = ViewBindings.findChildViewById(rootView, id);
      if (cardProfitLoss == null) {
        break missingId;
      }

      id = R.id.cardPurchaseRegister;
      CardView cardPurchaseRegister = ViewBindings.findChildViewById(rootView, id);
      if (cardPurchaseRegister == null) {
        break missingId;
      }

      id = R.id.cardRationAnalysis;
      CardView cardRationAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (cardRationAnalysis == null) {
        break missingId;
      }

      id = R.id.cardSalesPurchase;
      CardView cardSalesPurchase = ViewBindings.findChildViewById(rootView, id);
      if (cardSalesPurchase == null) {
        break missingId;
      }

      id = R.id.cardSalesRegister;
      CardView cardSalesRegister = ViewBindings.findChildViewById(rootView, id);
      if (cardSalesRegister == null) {
        break missingId;
      }

      id = R.id.cardTaxComputation;
      CardView cardTaxComputation = ViewBindings.findChildViewById(rootView, id);
      if (cardTaxComputation == null) {
        break missingId;
      }

      id = R.id.cardTaxRegister;
      CardView cardTaxRegister = ViewBindings.findChildViewById(rootView, id);
      if (cardTaxRegister == null) {
        break missingId;
      }

      id = R.id.cardToDate;
      CardView cardToDate = ViewBindings.findChildViewById(rootView, id);
      if (cardToDate == null) {
        break missingId;
      }

      id = R.id.cardTrialBalance;
      CardView cardTrialBalance = ViewBindings.findChildViewById(rootView, id);
      if (cardTrialBalance == null) {
        break missingId;
      }

      // This id, like text_view and tv_title below, is snake_case unlike its field (imgViewBack,
      // textView, tvTitle), so search the layout by the id, not by the field name.
      id = R.id.img_view_back;
      ImageView imgViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBack == null) {
        break missingId;
      }

      id = R.id.llGstr2and4;
      LinearLayout llGstr2and4 = ViewBindings.findChildViewById(rootView, id);
      if (llGstr2and4 == null) {
        break missingId;
      }

      id = R.id.llGstr3Band1;
      LinearLayout llGstr3Band1 = ViewBindings.findChildViewById(rootView, id);
      if (llGstr3Band1 == null) {
        break missingId;
      }

      id = R.id.llTaxComputation;
      LinearLayout llTaxComputation = ViewBindings.findChildViewById(rootView, id);
      if (llTaxComputation == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAccStatLedger;
      TextView tvAccStatLedger = ViewBindings.findChildViewById(rootView, id);
      if (tvAccStatLedger == null) {
        break missingId;
      }

      id = R.id.tvBestCustomerSupplier;
      TextView tvBestCustomerSupplier = ViewBindings.findChildViewById(rootView, id);
      if (tvBestCustomerSupplier == null) {
        break missingId;
      }

      id = R.id.tvBestCustomerSupplierDesc;
      TextView tvBestCustomerSupplierDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBestCustomerSupplierDesc == null) {
        break missingId;
      }

      id = R.id.tvCustomerSupplier;
      TextView tvCustomerSupplier = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerSupplier == null) {
        break missingId;
      }

      id = R.id.tvCustomerSupplierDesc;
      TextView tvCustomerSupplierDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerSupplierDesc == null) {
        break missingId;
      }

      id = R.id.tvDaybook;
      TextView tvDaybook = ViewBindings.findChildViewById(rootView, id);
      if (tvDaybook == null) {
        break missingId;
      }

      id = R.id.tvFinReport;
      TextView tvFinReport = ViewBindings.findChildViewById(rootView, id);
      if (tvFinReport == null) {
        break missingId;
      }

      id = R.id.tvFromDate;
      TextView tvFromDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFromDate == null) {
        break missingId;
      }

      id = R.id.tvSalesRegister;
      TextView tvSalesRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesRegister == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last required lookup; getting past it means every id resolved.
      id = R.id.tvToDate;
      TextView tvToDate = ViewBindings.findChildViewById(rootView, id);
      if (tvToDate == null) {
        break missingId;
      }

      // The root cast happens only after all lookups, so a root of the wrong type with all ids
      // present throws ClassCastException here rather than the exception below. The argument order
      // must match the constructor's parameter list exactly.
      return new ActivityLiteReportsTabBinding((RelativeLayout) rootView, appbar, cardAccAging,
          cardAccStatLedger, cardBalanceSheet, cardBestCustomerSupplier, cardCashFlow,
          cardCustomerSupplier, cardDaybook, cardFromDate, cardGstr1, cardGstr2, cardGstr3b,
          cardGstr4, cardInterestCalculation, cardItemSummary, cardOutstandingBill, cardProfitLoss,
          cardPurchaseRegister, cardRationAnalysis, cardSalesPurchase, cardSalesRegister,
          cardTaxComputation, cardTaxRegister, cardToDate, cardTrialBalance, imgViewBack,
          llGstr2and4, llGstr3Band1, llTaxComputation, textView, toolbar, tvAccStatLedger,
          tvBestCustomerSupplier, tvBestCustomerSupplierDesc, tvCustomerSupplier,
          tvCustomerSupplierDesc, tvDaybook, tvFinReport, tvFromDate, tvSalesRegister, tvTitle,
          tvToDate);
    }
    // Reached only through a break. getResourceName turns the int id into a "package:type/entry"
    // string, so a missing cardGstr2 gives a name ending in id/cardGstr2; it throws
    // Resources.NotFoundException if rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers catching this NullPointerException get the missing view's resource name from
    // getMessage().
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
