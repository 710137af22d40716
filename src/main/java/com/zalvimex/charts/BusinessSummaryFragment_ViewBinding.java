/*
 * Each of the six row views is found by id in source, stored in a field and given a debouncing
 * click listener that forwards the tapped view to the fragment's single onViewClicked handler. The
 * constructor runs once per inflated layout. unbind may follow at most once and detaches every
 * listener; a second call fails.
 */
package com.zalvimex.charts;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvimex.R;

/**
 * Routes the six summary rows' clicks to BusinessSummaryFragment.onViewClicked and removes the
 * listeners again in unbind. The fragment declares no bound fields.
 */
public class BusinessSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats null as already unbound; the listeners never read
   * this field.
   */
  private BusinessSummaryFragment target;

  /**
   * Each bound*View field keeps a looked-up view only so unbind can reach it; all six stay
   * non-null from construction until unbind.
   */
  private View boundLinearInvoiceView;

  private View boundLinearPurchaseView;

  private View boundRlExpenseView;

  private View boundRlIncomeView;

  private View boundLinearCashView;

  private View boundLinearBankView;

  public BusinessSummaryFragment_ViewBinding(final BusinessSummaryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout has no view with this id, using the given text to say
    // what needed it.
    view = Utils.findRequiredView(source, R.id.linear_invoice, "method 'onViewClicked'");
    boundLinearInvoiceView = view;
    // DebouncingOnClickListener drops further clicks until the reset it posts on the first click
    // has run, so a burst of clicks delivered together reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six rows share this handler, so it must tell them apart from the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_purchase, "method 'onViewClicked'");
    boundLinearPurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_expense, "method 'onViewClicked'");
    boundRlExpenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_income, "method 'onViewClicked'");
    boundRlIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_cash, "method 'onViewClicked'");
    boundLinearCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_bank, "method 'onViewClicked'");
    boundLinearBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above instead of calling into
    // views already set to null.
    target = null;


    // Removing the listeners is what cuts the link to the fragment, because each listener holds
    // the constructor's target parameter, not the field.
    boundLinearInvoiceView.setOnClickListener(null);
    boundLinearInvoiceView = null;
    boundLinearPurchaseView.setOnClickListener(null);
    boundLinearPurchaseView = null;
    boundRlExpenseView.setOnClickListener(null);
    boundRlExpenseView = null;
    boundRlIncomeView.setOnClickListener(null);
    boundRlIncomeView = null;
    boundLinearCashView.setOnClickListener(null);
    boundLinearCashView = null;
    boundLinearBankView.setOnClickListener(null);
    boundLinearBankView = null;
  }
}
