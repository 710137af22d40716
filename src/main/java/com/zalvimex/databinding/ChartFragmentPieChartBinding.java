/*
 * View binding for chart_fragment_pie_chart, holding a PieChart and four TextViews (top_textView,
 * tv_expense_name, tv_expense_value, tv_monthly_breakdown) under a RelativeLayout root. inflate
 * builds the tree detached, attaches it to the parent only when requested, and delegates to bind.
 * bind checks the five ids in a fixed order and constructs the holder only once every one is
 * found, so each public field is non-null on any returned binding.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.github.mikephil.charting.charts.PieChart;

public final class ChartFragmentPieChartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PieChart chart;

  @NonNull
  public final TextView topTextView;

  @NonNull
  public final TextView tvExpenseName;

  @NonNull
  public final TextView tvExpenseValue;

  @NonNull
  public final TextView tvMonthlyBreakdown;

  private ChartFragmentPieChartBinding(@NonNull RelativeLayout rootView, @NonNull PieChart chart,
      @NonNull TextView topTextView, @NonNull TextView tvExpenseName,
      @NonNull TextView tvExpenseValue, @NonNull TextView tvMonthlyBreakdown) {
    this.rootView = rootView;
    this.chart = chart;
    this.topTextView = topTextView;
    this.tvExpenseName = tvExpenseName;
    this.tvExpenseValue = tvExpenseValue;
    this.tvMonthlyBreakdown = tvMonthlyBreakdown;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartFragmentPieChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartFragmentPieChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only by addView when attachToParent is true; if it is null in that case,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.chart_fragment_pie_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartFragmentPieChartBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found
    int id;
    // id is reassigned before each of the five lookups, so at a break it holds the id that failed.
    // For example, if chart, top_textView and tv_expense_name are found but tv_expense_value is
    // not, the loop stops there with id = R.id.tv_expense_value, and tv_monthly_breakdown is never
    // looked up.
    missingId: {
      id = R.id.chart;
      PieChart chart = ViewBindings.findChildViewById(rootView, R.id.chart);
      if (chart == null) {
        break missingId;
      }
      id = R.id.top_textView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, R.id.top_textView);
      if (topTextView == null) {
        break missingId;
      }
      // A view with the right id but a type that is not a TextView fails with ClassCastException
      // at this assignment, not with the missing-view message.
      id = R.id.tv_expense_name;
      TextView tvExpenseName = ViewBindings.findChildViewById(rootView, R.id.tv_expense_name);
      if (tvExpenseName == null) {
        break missingId;
      }
      id = R.id.tv_expense_value;
      TextView tvExpenseValue = ViewBindings.findChildViewById(rootView, R.id.tv_expense_value);
      if (tvExpenseValue == null) {
        break missingId;
      }
      id = R.id.tv_monthly_breakdown;
      TextView tvMonthlyBreakdown = ViewBindings.findChildViewById(rootView, R.id.tv_monthly_breakdown);
      if (tvMonthlyBreakdown == null) {
        break missingId;
      }
      // The root cast happens only after all five lookups succeed, so a root that is not a
      // RelativeLayout is reported only when the children are all present.
      return new ChartFragmentPieChartBinding((RelativeLayout) rootView, chart, topTextView,
          tvExpenseName, tvExpenseValue, tvMonthlyBreakdown);
    }
    // The resource name is resolved only on failure, so a successful bind does no string work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
