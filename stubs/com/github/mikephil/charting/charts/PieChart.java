/*
 * Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, published on JitPack only, not on Maven
 * Central): a pie of the data set's slices, each the share of its value in the total, in the set's
 * colours turn by turn, with the slice gap and the centre text; a tap selects the slice under it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {

    private CharSequence centerText = "";

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Ignored here, and this stub draws no entry labels at all, unlike MPAndroidChart, which draws
     * them unless this is set false.
     */
    public void setDrawEntryLabels(boolean enabled) {
    }

    private float total(PieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getY());
        return total;
    }

    private RectF circle() {
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        return new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSets().get(0);
        float total = total(set);
        RectF oval = circle();
        // The gap is used as degrees of arc here, unlike MPAndroidChart, where slice space is a
        // width in dp.
        float gap = set.getSliceSpace();
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            float sweep = 360f * Math.abs(set.getEntryForIndex(i).getY()) / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), true, paint);
            angle += sweep;
        }
        if (centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), oval.centerX(), oval.centerY(), paint);
        }
    }

    @Override
    protected Entry entryAt(float x, float y) {
        PieDataSet set = data.getDataSets().get(0);
        RectF oval = circle();
        float dx = x - oval.centerX();
        float dy = y - oval.centerY();
        float total = total(set);
        if (total <= 0 || dx * dx + dy * dy > oval.width() * oval.width() / 4f) return null;
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 90f + 360f) % 360f);
        for (int i = 0; i < set.getEntryCount(); i++) {
            angle -= 360f * Math.abs(set.getEntryForIndex(i).getY()) / total;
            if (angle < 0) return set.getEntryForIndex(i);
        }
        return null;
    }
}
