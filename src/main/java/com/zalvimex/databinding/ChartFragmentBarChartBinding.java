/*
 * View binding for chart_fragment_bar_chart, exposing a BarChart and the top_textView TextView
 * under a RelativeLayout root. inflate creates the tree detached from parent, adds it only when
 * attachToParent is set, and passes it to bind. bind looks up chart first and then top_textView,
 * and constructs the holder only when both exist.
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
import com.github.mikephil.charting.charts.BarChart;

public final class ChartFragmentBarChartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BarChart chart;

  @NonNull
  public final TextView topTextView;

  private ChartFragmentBarChartBinding(@NonNull RelativeLayout rootView, @NonNull BarChart chart,
      @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.chart = chart;
    this.topTextView = topTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartFragmentBarChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartFragmentBarChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached so bind gets this layout's root; the addView below then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.chart_fragment_bar_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartFragmentBarChartBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found
    int id;
    // If chart is missing, the block is left while id still holds R.id.chart, so the error names
    // chart and top_textView is never checked.
    missingId: {
      id = R.id.chart;
      BarChart chart = ViewBindings.findChildViewById(rootView, R.id.chart);
      if (chart == null) {
        break missingId;
      }
      id = R.id.top_textView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, R.id.top_textView);
      if (topTextView == null) {
        break missingId;
      }
      // The cast runs only after both lookups succeed, so a root that is not a RelativeLayout
      // fails here with ClassCastException instead of the missing-view message.
      return new ChartFragmentBarChartBinding((RelativeLayout) rootView, chart, topTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so a caller never receives a binding with some
    // fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
