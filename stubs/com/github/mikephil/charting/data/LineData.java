/*
 * Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, published on JitPack only, not on Maven
 * Central): line data sets.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
        super(new ArrayList<>());
    }

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }
}
