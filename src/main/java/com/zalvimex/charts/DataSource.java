/*
 * Turns figures from the DataHelper into MPAndroidChart data objects for pie and line charts. Pie
 * charts show either named expense totals or counts of vouchers per payment status. Line charts
 * show a numeric series with x positions counted from 1. Each method queries the helper, wraps the
 * numbers in Entry or PieEntry objects, styles a single data set and returns the chart data;
 * nothing is kept between calls. The status pie picks its color array through getColorfulColors so
 * slice colors follow the status order used when entries are added.
 */
package com.zalvimex.charts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvimex.DataHelper;
import com.zalvimex.R;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class DataSource {

    /**
     * Palette for the all-status pie, in the order entries are added there: paid, unpaid, partial,
     * overdue, cancelled.
     */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(106, 150, 31), Color.rgb(255, 102, 0), Color.rgb(245, 199, 0),
            Color.rgb(193, 37, 82), Color.rgb(105, 105, 105)
    };

    /**
     * Starts at the orange that COLORFUL_COLORS gives unpaid, so a pie showing only unpaid keeps
     * that slice's color.
     */
    public static final int[] UNPAID_COLORS = {
            Color.rgb(255, 102, 0), Color.rgb(245, 199, 0), Color.rgb(193, 37, 82), Color.rgb(179, 100, 53)
    };

    /**
     * Starts at the partial yellow at index 2 of COLORFUL_COLORS.
     */
    public static final int[] PARTIAL_COLORS = {
            Color.rgb(245, 199, 0), Color.rgb(193, 37, 82), Color.rgb(179, 100, 53)
    };

    /**
     * Starts at the overdue red at index 3 of COLORFUL_COLORS.
     */
    public static final int[] OVERDUE_COLORS = {
            Color.rgb(193, 37, 82), Color.rgb(179, 100, 53)
    };

    /**
     * Same grey as the cancelled slice at index 4 of COLORFUL_COLORS.
     */
    public static final int[] CANCELLED_COLORS = {
            Color.rgb(105, 105, 105)
    };

    /**
     * Builds one slice per name from the Bundle returned by getTopExpenses, keyed by "values" and
     * "names".
     */
    public static PieData generatePieData(DataHelper dh, Context con, String startDate, String endDate){
        Bundle b = dh.getTopExpenses(startDate, endDate, con);
        double values[] = b.getDoubleArray("values");
        String names[] = b.getStringArray("names");
        float value;

        ArrayList<PieEntry> entries = new ArrayList<>();

        // The loop runs over names, so values must hold at least as many items or indexing throws.
        for (int i = 0; i < names.length; i++) {
            value = (float) values[i];
            entries.add(new PieEntry(value, names[i]));
        }

        PieDataSet ds = new PieDataSet(entries, "");
        // Uses the library's ColorTemplate.COLORFUL_COLORS, not this class's field of the same
        // name.
        ds.setColors(ColorTemplate.COLORFUL_COLORS);
        ds.setDrawValues(false);
        ds.setSliceSpace(2f);
        ds.setValueTextColor(Color.WHITE);
        ds.setValueTextSize(12f);

        PieData d = new PieData(ds);

        return d;
    }

    /**
     * Plots the cash flow series from getCashFlow, one point per array element.
     */
    public static LineData generateLineData(DataHelper dh, Context con, String startDate) {

        LineData d = new LineData();

        double[] values = dh.getCashFlow(startDate, con);
        float val;
        List<Entry> entries = new ArrayList<Entry>();

        for (int index = 0; index < values.length; index++) {
            // turn your data into Entry objects
            val = (float) values[index];
            // X positions start at 1: values {10.0, 20.0} give points (1, 10) and (2, 20). An
            // empty array gives a data set with no points.
            entries.add(new Entry(index + 1, val));
        }

        LineDataSet ds = new LineDataSet(entries, "DataSet 1");
        ds.setAxisDependency(YAxis.AxisDependency.LEFT);
        ds.setLineWidth(1.5f);
        ds.setDrawValues(true);
        ds.setCircleRadius(5f);
        ds.setCircleColor(Color.rgb(36, 179, 125));
        ds.setColor(Color.rgb(36, 179, 125));
        ds.setDrawFilled(false);
        // Dash of 10 followed by a gap of 5, with phase 0.
        ds.enableDashedLine(10,5,0);
        ds.setFillColor(Color.argb(0, 0, 0, 0));
        ds.setDrawCircleHole(false);
        ds.setHighlightLineWidth(0);


        // create a data object with the data sets
        d.addDataSet(ds);
        // Set on the LineData after the data set is added, so it applies to that set too, and the
        // earlier setDrawValues(true) has no visible effect.
        d.setDrawValues(false);

        return d;
    }

    /**
     * Counts vouchers per payment status by querying rows for each status and taking the cursor's
     * row count. A null invoiceType or the "all" string gives five slices; a single status string
     * gives one slice. Any other value adds no entries and leaves noDataText unchanged. noDataText
     * is set to the total count.
     */
    public static PieData generatePieDataForTransaction(DataHelper dh, Context con, String startDate, String endDate,
                                 String voucherType, String invoiceType, TextView noDataText) {

        ArrayList<PieEntry> entries = new ArrayList<>();

        if (invoiceType == null || invoiceType.equals(con.getString(R.string.all))) {
            // Each cursor is closed as soon as its count is read, before the next query reuses c.
            Cursor c = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType(voucherType, startDate, endDate, con.getString(R.string.paid), -1);
            int paid = c.getCount();
            c.close();

            c = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType(voucherType, startDate, endDate, con.getString(R.string.unpaid), -1);
            int unpaid = c.getCount();
            c.close();

            c = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType(voucherType, startDate, endDate, con.getString(R.string.partial), -1);
            int partial = c.getCount();
            c.close();

            c = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType(voucherType, startDate, endDate, con.getString(R.string.overdue), -1);
            int overdue = c.getCount();
            c.close();

            c = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType(
                    voucherType, startDate, endDate, con.getString(R.string.cancelled), -1);
            int cancelled = c.getCount();
            c.close();

            // Zero counts still add a slice, labelled with ": 0", so the entry order always
            // matches the palette order.
            entries.add(new PieEntry(paid, con.getString(R.string.paid) + ": " + paid));
            entries.add(new PieEntry(unpaid, con.getString(R.string.unpaid) + ": " + unpaid));
            entries.add(new PieEntry(partial, con.getString(R.string.partial) + ": " + partial));
            entries.add(new PieEntry(overdue, con.getString(R.string.overdue) + ": " + overdue));
            entries.add(new PieEntry(cancelled, con.getString(R.string.cancelled) + ": " + cancelled));

            // With counts 3, 1, 0, 2 and 0 the text ends in ": 6".
            noDataText.setText(con.getString(R.string.total) + ": " + (paid + unpaid + partial + overdue + cancelled));
        }
        else if (invoiceType.equals(con.getString(R.string.paid))) {
            Cursor c = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType(
                    voucherType, startDate, endDate, con.getString(R.string.paid), -1);
            int paid = c.getCount();
            c.close();

            entries.add(new PieEntry(paid, con.getString(R.string.paid) + ": " + paid));

            noDataText.setText(con.getString(R.string.total) + ": " + paid);
        }
        else if (invoiceType.equals(con.getString(R.string.unpaid))) {
            Cursor c = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType(voucherType, startDate, endDate, con.getString(R.string.unpaid), -1);
            int unpaid = c.getCount();
            c.close();

            entries.add(new PieEntry(unpaid, con.getString(R.string.unpaid) + ": " + unpaid));

            noDataText.setText(con.getString(R.string.total) + ": " + unpaid);
        }
        else if (invoiceType.equals(con.getString(R.string.partial))) {
            Cursor c = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType(voucherType, startDate, endDate, con.getString(R.string.partial), -1);
            int partial = c.getCount();
            c.close();

            entries.add(new PieEntry(partial, con.getString(R.string.partial) + ": " + partial));

            noDataText.setText(con.getString(R.string.total) + ": " + partial);
        }
        else if (invoiceType.equals(con.getString(R.string.overdue))) {
            Cursor c = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType(voucherType,
                    startDate, endDate, con.getString(R.string.overdue), -1);
            int overdue = c.getCount();
            c.close();

            noDataText.setText(con.getString(R.string.total) + ": " + overdue);

            entries.add(new PieEntry(overdue, con.getString(R.string.overdue) + ": " + overdue));
        }
        else if (invoiceType.equals(con.getString(R.string.cancelled))) {
            Cursor c = dh.getDetailsFromVouchersGivenVoucherTypeAndDateRangeAndInvoiceType
                    (voucherType, startDate, endDate, con.getString(R.string.cancelled), -1);
            int cancelled = c.getCount();
            c.close();

            noDataText.setText(con.getString(R.string.total) + ": " + cancelled);

            entries.add(new PieEntry(cancelled, con.getString(R.string.cancelled) + ": " + cancelled));
        }

        PieDataSet ds = new PieDataSet(entries, "");
        // Uses the same invoiceType as the branches above, so a single-status slice gets the first
        // color of that status's array.
        ds.setColors(getColorfulColors(con, invoiceType));
        ds.setDrawValues(false);
        ds.setSliceSpace(2f);
        ds.setValueTextColor(Color.WHITE);
        ds.setValueTextSize(12f);

        PieData d = new PieData(ds);

        return d;
    }

    /**
     * Returns one of the shared static arrays itself; changing an element of the result changes
     * the colors every later chart gets. Status names come from string resources, so matching
     * follows the current locale's strings.
     */
    public static final int[] getColorfulColors(Context con, String invoiceType) {
        int[] colors;
        if (invoiceType == null || invoiceType.equals(con.getString(R.string.all))) {
            colors = COLORFUL_COLORS;
        }
        else if (invoiceType.equals(con.getString(R.string.paid))) {
            colors = COLORFUL_COLORS;
        }
        else if (invoiceType.equals(con.getString(R.string.unpaid))) {
            colors = UNPAID_COLORS;
        }
        else if (invoiceType.equals(con.getString(R.string.partial))) {
            colors = PARTIAL_COLORS;
        }
        else if (invoiceType.equals(con.getString(R.string.overdue))) {
            colors = OVERDUE_COLORS;
        }
        else if (invoiceType.equals(con.getString(R.string.cancelled))) {
            colors = CANCELLED_COLORS;
        }
        else {
            // Any unrecognised invoiceType falls back to the full palette.
            colors = COLORFUL_COLORS;
        }

        return colors;
    }

    /**
     * Same layout as generateLineData, with the series taken from getSalesPurchaseFlow for the
     * given voucherType.
     */
    public static LineData generateLineDataForTransaction(DataHelper dh, Context con, String startDate, String voucherType) {

        LineData d = new LineData();

        double[] values = dh.getSalesPurchaseFlow(startDate, con, voucherType);
        float val;
        List<Entry> entries = new ArrayList<Entry>();

        for (int index = 0; index < values.length; index++) {
            // turn your data into Entry objects
            val = (float) values[index];
            entries.add(new Entry(index + 1, val));
        }

        LineDataSet ds = new LineDataSet(entries, "DataSet 1");
        ds.setAxisDependency(YAxis.AxisDependency.LEFT);
        ds.setLineWidth(1.5f);
        ds.setDrawValues(true);
        ds.setCircleRadius(5f);
        // Line and points use the white color resource instead of the fixed green used in
        // generateLineData.
        ds.setCircleColor(ContextCompat.getColor(con, R.color.white));
        ds.setColor(ContextCompat.getColor(con, R.color.white));
        ds.setDrawFilled(false);
        ds.enableDashedLine(10,5,0);
        // Alpha 0, so the fill stays invisible even if filling is later switched on.
        ds.setFillColor(Color.argb(0, 255, 255, 255));
        ds.setDrawCircleHole(false);
        ds.setHighlightLineWidth(0);


        // create a data object with the data sets
        d.addDataSet(ds);
        // As in generateLineData, this turns off value labels for the set added just before.
        d.setDrawValues(false);

        return d;
    }
}
