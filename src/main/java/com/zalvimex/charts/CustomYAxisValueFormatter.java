package com.zalvimex.charts;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.NumberFormat;

/**
 * Shows chart amounts in the company's number format, rounded to the decimal places set in the
 * noOfDecimalPref preference.
 */
public class CustomYAxisValueFormatter extends ValueFormatter {

    private final NumberFormat numberFormat;

    public CustomYAxisValueFormatter(int noOfDecimal, NumberFormat numberFormat) {
        this.numberFormat = (NumberFormat) numberFormat.clone();
        this.numberFormat.setMinimumFractionDigits(0);
        this.numberFormat.setMaximumFractionDigits(noOfDecimal);
    }

    @Override
    public String getFormattedValue(float value) {
        return numberFormat.format(value);
    }
}
