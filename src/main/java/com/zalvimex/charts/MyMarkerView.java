/*
 * Draws the pop-up shown over a selected chart point. refreshContent writes the point's x and y
 * into a text view, each run through a formatter passed to the constructor, and tints the marker
 * background by data set. getOffset places the marker centered above the point. The formatters and
 * the two views are set once in the constructor and reused on every redraw.
 */
package com.zalvimex.charts;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvimex.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private ValueFormatter xAxisValueFormatter;
    private ValueFormatter yAxisValueFormatter;
    private RelativeLayout rlMarker;

    public MyMarkerView(Context context, int layoutResource, ValueFormatter xAxisValueFormatter,
                        ValueFormatter yAxisValueFormatter) {
        // The layout passed in must contain views with ids tvContent and rl_marker, or the lookups
        // below return null.
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
        rlMarker = findViewById(R.id.rl_marker);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.yAxisValueFormatter = yAxisValueFormatter;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float x = e.getX();

        tvContent.setText(xAxisValueFormatter.getFormattedValue(x) + "\n" + yAxisValueFormatter
                .getFormattedValue(e.getY()));
        // Data set 0 gets one background color, and every other data set shares a second one.
        if (highlight.getDataSetIndex() == 0) {
            rlMarker.setBackgroundColor(Color.rgb(36, 179, 125));
        } else {
            rlMarker.setBackgroundColor(Color.rgb(220, 80, 80));
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    public int getXOffset(float x) {
        return -(getWidth() / 2);
    }

    public int getYOffset(float y) {
        // this will cause the Marker-View to be above the selected value
        return -getHeight();
    }

    /**
     * Rounds up to the next multiple of 0.5: 1.2 doubles to 2.4, ceil gives 3, halved that is 1.5,
     * while 1.5 stays 1.5.
     */
    public static float roundToHalf(double d) {
        return (float) (Math.ceil(d * 2) / 2);
    }
}
