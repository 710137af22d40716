/*
 * Stand-in for MPAndroidChart 3.1 (com.github.PhilJay, published on JitPack only, not on Maven
 * Central): the chart's description text.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
