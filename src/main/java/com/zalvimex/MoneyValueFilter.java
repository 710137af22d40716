/*
 * Restricts amount input: DigitsKeyListener(false, true) allows only unsigned digits and a decimal
 * point. filter then rejects any edit that would leave more than digits places after the point;
 * the limit is two unless setDigits changes it.
 */
package com.zalvimex;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class MoneyValueFilter extends DigitsKeyListener {

    private int digits = 2;

    public MoneyValueFilter() {
        super(false, true);
    }

    public void setDigits(int d) {
        digits = d;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);

        if (filtered != null) {
            source = filtered;
            start = 0;
            end = filtered.length();
        }

        int len = end - start;

        if (len == 0) {
            return source;
        }

        int destLength = dest.length();

        /* Find the position of the decimal. */
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // Insertion is after an existing decimal point - count the digits that would follow it
                int digitsAfterDecimal = destLength - (i + 1) + len;
                // With dest "12.3" and "4" typed at the end, i is 2 and the count is 4 - 3 + 1 =
                // 2, so the edit is kept; a further "5" gives 3 and is dropped.
                if (digitsAfterDecimal > digits)
                    return "";
                else
                    return new SpannableStringBuilder(source, start, end);
            }
        }

        for (int i = start; i < end; ++i) {
            // For a point in the typed text, ".678" typed after "125" counts 3 - 3 + 4 - 1 = 3
            // digits and is rejected.
            if (source.charAt(i) == '.') {
                /* The dot is not in the existing string so just limit number of digits after it. */
                if ((destLength - dend + end - (i + 1)) > digits)
                    return "";
                else
                    break;  /* Keep the original filtered string. */
            }
        }

        /* Keep the original filtered string. */
        return new SpannableStringBuilder(source, start, end);
    }

}
