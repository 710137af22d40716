/*
 * View binding for chart_fragment_line_chart, holding a LineChart and the top_textView TextView
 * under a RelativeLayout root. inflate makes the tree without a parent, attaches it only when
 * asked, and passes it to bind. bind resolves chart and then top_textView, and throws for the
 * first one it cannot find.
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
import com.github.mikephil.charting.charts.LineChart;

public final class ChartFragmentLineChartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final TextView topTextView;

  private ChartFragmentLineChartBinding(@NonNull RelativeLayout rootView, @NonNull LineChart chart,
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
  public static ChartFragmentLineChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartFragmentLineChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached means the value passed to bind is always this layout's root, even when a
    // parent is given.
    View root = inflater.inflate(R.layout.chart_fragment_line_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartFragmentLineChartBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found
    int id;
    // The order of lookups sets which id is reported; with both views absent, the message names
    // chart, because the block is left at the first failure.
    missingId: {
      id = R.id.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, R.id.chart);
      if (chart == null) {
        break missingId;
      }
      id = R.id.top_textView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, R.id.top_textView);
      if (topTextView == null) {
        break missingId;
      }
      // The root is cast only at construction, so a RelativeLayout root is required for success
      // even after both children are found.
      return new ChartFragmentLineChartBinding((RelativeLayout) rootView, chart, topTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // ViewBindings.findChildViewById searches beneath rootView, so a mismatched layout ends here
    // and not in a later NullPointerException at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
