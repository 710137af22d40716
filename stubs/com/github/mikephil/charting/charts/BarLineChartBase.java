/*
 * Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, published on JitPack only, not on Maven
 * Central): the base of bar and line charts, with the x range and the y range (from 0, widened to
 * the data, bounded by the axis minimum/maximum when set) that the subclasses draw in.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    /** {xMin, xMax, yMin, yMax} of the data, widened by half a bar width on x. */
    protected float[] range(float halfWidth) {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0f, yMax = 0f;
        for (Object set : data.getDataSets()) {
            DataSet<?> s = (DataSet<?>) set;
            for (int i = 0; i < s.getEntryCount(); i++) {
                xMin = Math.min(xMin, s.getEntryForIndex(i).getX() - halfWidth);
                xMax = Math.max(xMax, s.getEntryForIndex(i).getX() + halfWidth);
                yMin = Math.min(yMin, s.getEntryForIndex(i).getY());
                yMax = Math.max(yMax, s.getEntryForIndex(i).getY());
            }
        }
        if (!Float.isNaN(xAxis.getAxisMinimum())) xMin = xAxis.getAxisMinimum();
        if (!Float.isNaN(xAxis.getAxisMaximum())) xMax = xAxis.getAxisMaximum();
        if (!Float.isNaN(axisLeft.getAxisMinimum())) yMin = axisLeft.getAxisMinimum();
        if (!Float.isNaN(axisLeft.getAxisMaximum())) yMax = axisLeft.getAxisMaximum();
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;
        return new float[]{xMin, xMax, yMin, yMax};
    }

    protected float toPxX(float x, float[] r) {
        return getPaddingLeft() + (x - r[0]) / (r[1] - r[0]) * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    protected float toPxY(float y, float[] r) {
        return getHeight() - getPaddingBottom() - (y - r[2]) / (r[3] - r[2]) * (getHeight() - getPaddingTop() - getPaddingBottom());
    }
}
