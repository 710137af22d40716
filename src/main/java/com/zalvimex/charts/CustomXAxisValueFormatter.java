package com.zalvimex.charts;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Names the points of the twelve-month charts: entries and bar groups start at x = 1, so the
 * value x stands for labels[(int) x - 1]; an x outside the labels shows nothing.
 */
public class CustomXAxisValueFormatter extends ValueFormatter {

    private final String[] labels;

    public CustomXAxisValueFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = (int) value - 1;
        if (index < 0 || index >= labels.length) return "";
        return labels[index];
    }
}
