/*
 * Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, published on JitPack only, not on Maven
 * Central): told when a touch on the chart selects an entry, or selects nothing.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
