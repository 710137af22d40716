/*
 * Shows a pie chart built by DataSource.generatePieData for the host activity's date range. When
 * the user taps a slice, its name and currency-formatted value appear in two text views. The
 * fragment reads dh, startDate, endDate, currencySymbol and numberFormat from its host, so it only
 * works inside a ChartActivityNew. A tap on the monthly breakdown text opens
 * DisplayMonthlyBreakdown for the same date range.
 */
package com.zalvimex.charts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvimex.DisplayMonthlyBreakdown;
import com.zalvimex.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChartFragment extends Fragment implements
 OnChartValueSelectedListener {
    /**
     * Filled only by onValueSelected, so they keep their layout text until a slice is tapped.
     */
    TextView tvExpenseName, tvExpenseVal;

    public PieChartFragment() {
    }

    public static PieChartFragment newInstance() {
        return new PieChartFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
     savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chart_fragment_pie_chart, container, false);
        PieChart chart = rootView.findViewById(R.id.chart);
        tvExpenseName = rootView.findViewById(R.id.tv_expense_name);
        tvExpenseVal = rootView.findViewById(R.id.tv_expense_value);
        chart.setCenterText("");
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.getDescription().setEnabled(false);
        // Slice labels are not drawn on the chart; a slice's label appears only in tvExpenseName
        // once it is selected.
        chart.setDrawEntryLabels(false);
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // The cast throws ClassCastException under any other host activity; its dh, startDate and
        // endDate fields feed the pie data below.
        ChartActivityNew activity = (ChartActivityNew) getActivity();
        chart.setNoDataText(getString(R.string.no_data_found));
        chart.setData(DataSource.generatePieData(activity.dh, activity, activity
         .startDate, activity.endDate));
        chart.setOnChartValueSelectedListener(this);
        TextView tvMonthlyBreakdown = rootView.findViewById(R.id.tv_monthly_breakdown);
        tvMonthlyBreakdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), DisplayMonthlyBreakdown.class);
                // The extras carry the same range the chart was built from, under the keys
                // from_date and to_date.
                i.putExtra("from_date", ((ChartActivityNew) getActivity()).startDate);
                i.putExtra("to_date", ((ChartActivityNew) getActivity()).endDate);
                startActivity(i);
            }
        });
        return rootView;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;
        // PieChart only takes PieData, so every selected entry here is a PieEntry.
        PieEntry pe = (PieEntry) e;
        // Shown as the host's currency symbol, a space, then the slice's y value passed through
        // the host's numberFormat.
        tvExpenseVal.setText(((ChartActivityNew) getActivity()).currencySymbol + " " +
         ((ChartActivityNew) getActivity()).numberFormat.format(e.getY()));
        tvExpenseName.setText(pe.getLabel());
    }

    @Override
    public void onNothingSelected() {
    }
}
