/*
 * Draws a grouped bar chart of income against expense for twelve consecutive months, starting at
 * the host activity's start date. onCreateView styles the chart, builds the twelve month labels
 * and the shared axis and marker formatters, then calls setData. setData reads both monthly series
 * from the DataHelper on a background thread and posts back to the main looper to build the
 * datasets and place the bar groups. The fragment must be hosted by ChartActivityNew, whose dh,
 * startDate, noOfDecimal and numberFormat it reads.
 */
package com.zalvimex.charts;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalvimex.DataHelper;
import com.zalvimex.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;

public class BarChartFragment extends Fragment  {
   /**
    * Assigned in onCreateView before setData starts its thread, so the posted callback always
    * finds it set.
    */
   BarChart chart;
   public static  BarChartFragment newInstance() {
      return new BarChartFragment();
   }
   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.chart_fragment_bar_chart, container, false);
      chart = view.findViewById(R.id.chart);

      chart.setDrawBarShadow(false);
      chart.setDrawValueAboveBar(true);
      chart.getDescription().setEnabled(false);
      chart.setNoDataText(getString(R.string.no_data_found));   //set the no data text when data set is empty.
      chart.setDragEnabled(false);
      chart.setScaleEnabled(false);
      chart.setPinchZoom(false);
      chart.setDrawGridBackground(false);
      // Throws ClassCastException if the host is not a ChartActivityNew; every later step reads
      // its fields.
      ChartActivityNew activity = (ChartActivityNew) getActivity();
      String month;
      String startDate =activity.startDate;
      // Label k is the start date advanced k times, so months[0] names the start month and lines
      // up with the first value of each array that setData loads from the same startDate.
      String[] months = new String[12];
      for(int i=0;i<12;i++){
         month = activity.dh.convertDateToXAxisFormat(startDate);
         months[i]=month;
         // advance by one month
         startDate =activity.dh.addAPeriod(startDate, 2, 1);
      }

      // The marker gets the same formatter instances as the axes, so a tapped bar's popup shows
      // the same month and amount text as the axes.
      CustomXAxisValueFormatter customXAxisValueFormatter = new CustomXAxisValueFormatter(months);
      CustomYAxisValueFormatter customYAxisValueFormatter=new CustomYAxisValueFormatter(activity.noOfDecimal, activity.numberFormat);

      MyMarkerView mv = new MyMarkerView(getContext(), R.layout.chart_custom_marker_view, customXAxisValueFormatter, customYAxisValueFormatter);
      mv.setChartView(chart); // For bounds control
      chart.setMarker(mv); // Set the marker to the chart

      XAxis xAxis = chart.getXAxis();
      xAxis.setGranularity(1f);
      xAxis.setTextColor(Color.rgb(0,0,0));
      // Centering puts each label between grid intervals, under the middle of a bar group rather
      // than on its left edge.
      xAxis.setCenterAxisLabels(true);
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setLabelCount(12);
      xAxis.setDrawGridLines(false);
      // A 300 degree rotation tilts the twelve month labels so they fit under the narrow groups.
      xAxis.setLabelRotationAngle(300);
      xAxis.setValueFormatter(customXAxisValueFormatter);

      YAxis leftAxis = chart.getAxisLeft();
      leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
      leftAxis.setTextColor(Color.rgb(0,0,0));
      leftAxis.setYOffset(0);
      leftAxis.setValueFormatter(customYAxisValueFormatter);

      Legend legend = chart.getLegend();
      legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
      legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
      legend.setOrientation(Legend.LegendOrientation.VERTICAL);
      legend.setDrawInside(true);
      legend.setYOffset(0f);
      legend.setYEntrySpace(0f);
      legend.setTextSize(8f);

      chart.setExtraRightOffset(30f);
      chart.getAxisRight().setEnabled(false);

      // Called last so the data lands on a chart whose axes, marker and legend are already
      // configured.
      setData(activity.dh, activity, activity.startDate);

      return view;
   }

   /**
    * Runs both month-wise queries off the main thread, then hands the arrays to the main looper,
    * because chart views may only be changed there.
    */
   private void setData(final DataHelper dh, final Context context, final String startDate) {
      new Thread(() -> {

         final double[] income = dh.getMonthWiseIncome(startDate, context);
         final double[] expense = dh.getMonthWiseExpense(startDate, context);
         new Handler(Looper.getMainLooper()).post(() -> {

            // The queries can finish after the fragment is detached; the update is then dropped
            // rather than touching a chart that is no longer shown.
            if (!isAdded()) return;

            // Per group the library uses two bars of 0.42 plus 0.05 space each, plus a 0.05 gap: 2
            // × (0.42 + 0.05) + 0.05 = 0.99 x-units per month.
            final float groupSpace = 0.05f;
            final float barSpace = 0.05f;
            final float barWidth = 0.42f;

            ArrayList<BarEntry> values = new ArrayList<>();
            ArrayList<BarEntry> values2 = new ArrayList<>();

            // Starts at 0 so the left axis begins at zero unless a month is negative; one expense
            // of -150 would move the minimum to -150.
            double minY=0;
            for (int i = 0; i < income.length; i++) {
               // The x of i + 1 is provisional; groupBars later moves every bar to its place in
               // the group for month i.
               values.add(new BarEntry(i + 1, (float) income[i]));
               if(income[i]<minY) minY=income[i];
            }

            for (int i = 0; i < expense.length; i++) {
               values2.add(new BarEntry(i + 1, (float) expense[i]));
               if(expense[i]<minY) minY=expense[i];
            }

            BarDataSet set1, set2;

            set1 = new BarDataSet(values, "Income");
            set1.setColor(Color.rgb(36, 179, 125));
            set2 = new BarDataSet(values2, "Expense");
            set2.setColor(Color.rgb(220, 80, 80));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);

            BarData data = new BarData(dataSets);
            data.setValueFormatter(new LargeValueFormatter());
            // Bar values are not drawn, so the large-value formatter has effect only if drawing is
            // turned back on.
            data.setDrawValues(false);

            chart.setData(data);
            chart.getBarData().setBarWidth(barWidth);
            chart.getXAxis().setAxisMinimum(1);
            // With a group width of 0.99, the axis runs from 1 to 1 + 0.99 × 12 = 12.88, just wide
            // enough for twelve groups.
            chart.getXAxis().setAxisMaximum(1+chart.getBarData().getGroupWidth(groupSpace, barSpace)*12);
            chart.getAxisLeft().setAxisMinimum((float) minY);
            // Has to follow setData and setBarWidth because it lays out the current entries with
            // the current width, putting the groups one after another from x = 1.
            chart.groupBars(1, groupSpace, barSpace);
            chart.invalidate();
         });
      }).start();
   }
}
