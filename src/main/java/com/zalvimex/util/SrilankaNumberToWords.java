/*
 * Spells an amount in English words as rupees and cents. The amount is rounded to the requested
 * number of fraction digits, its sign is noted, and its absolute value is split into a whole part
 * and a fractional part. numberToWords then cuts each part's digits into groups of three, names
 * each group with convertLessThanThousand and adds the matching scale word. Singular or plural
 * unit names are chosen by comparing the converted values with one, and the text always ends with
 * Only.
 */
package com.zalvimex.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Utility class to convert BigDecimal amounts
 * into English words following Sri Lanka’s money word style, e.g.:
 *
 *  - "Four Thousand Five Hundred Twenty Three Rupees and Twenty Five Cents Only"
 *  - "One Million Two Hundred Thirty Four Thousand Five Hundred Sixty Seven Rupees and Eighty Nine Cents Only"
 *
 * Usage:
 *   String txt = SrilankaNumberToWords.amountInWords(new BigDecimal("4523.25"), "2");
 */
public class SrilankaNumberToWords {

    /**
     * Indexed directly by values 0 to 19; index 0 is empty so that a zero unit adds no word.
     */
    private static final String[] ONES = {
            "", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
            "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"
    };

    /**
     * Indexed by the tens digit; entries 0 and 1 are empty because values below 20 are taken from
     * ONES instead.
     */
    private static final String[] TENS = {
            "", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"
    };

    // Scales (thousand, million, ...). Index 0 is for numbers < 1000.
    private static final String[] SCALES = {
            "", "Thousand", "Million", "Billion", "Trillion", "Quadrillion", "Quintillion",
            "Sextillion", "Septillion", "Octillion", "Nonillion", "Decillion"
    };

    private SrilankaNumberToWords() { }

    /**
     * Convert a BigDecimal amount into Sri Lanka-style English words.
     *
     * @param amount       BigDecimal value (can be negative).
     * @param fraction     Number of fractional (cent) digits as text. E.g. "2" -> cents
     * @return readable words ending with " Only"; negative numbers start with "Minus ".
     */
    public static String amountInWords(BigDecimal amount,String fraction) {
       System.out.println("amountInWords"+amount+", "+fraction);
        if (amount == null) {
            return "Zero Rupees and Zero Cents Only";
        }
        // sanitise fraction digits
        int scale = 0;
        // A null, blank or non-numeric fraction leaves the scale at 0, which later produces the
        // fixed Zero Cents text.
        try
        {
            if(fraction !=null && !fraction.trim().isEmpty())
                scale =  Integer.parseInt(fraction.trim());
        } catch (NumberFormatException e)
        {
            scale = 0;
        }

        // A negative scale would make setScale round to tens or hundreds, so it is clamped to
        // zero.
        if (scale < 0) scale = 0;

        // round the amount to the requested number of fraction digits
        BigDecimal rounded = amount.setScale(scale, RoundingMode.HALF_UP);

        // The sign is read after rounding, so -0.001 at scale 2 rounds to zero, has signum 0 and
        // gets no Minus prefix.
        boolean isNegative = rounded.signum() < 0;
        BigDecimal absAmount = rounded.abs();

        // Truncating the absolute value splits it exactly: for 4523.25 the integer part is 4523
        // and the remainder is 0.25.
        BigDecimal integerPart = absAmount.setScale(0, RoundingMode.DOWN);
        BigDecimal fractionPart = absAmount.subtract(integerPart); // e.g. 0.25

        StringBuilder sb = new StringBuilder();
        if (isNegative) sb.append("Minus ");

        // integer part words (rupees)
        sb.append(numberToWords(integerPart));

        // Currency names: Rupees / Rupee. Keep "Rupees" as a plural default but choose singular when integer == 1
        if (integerPart.compareTo(BigDecimal.ONE) == 0) {
            sb.append(" Rupee");
        } else {
            sb.append(" Rupees");
        }

        // fractional part (cents)
        sb.append(" and ");
        // Scale 0 gives the fixed Zero Cents text. Otherwise the remainder is shifted right by the
        // scale, so at scale 2 the value 0.25 becomes 25 (Twenty Five Cents) and at scale 3 it
        // becomes 250 (Two Hundred Fifty Cents).
        if (scale == 0) {
            sb.append("Zero Cents");
        } else {
            // extract fraction digits as integer e.g. 0.25 -> 25
            BigDecimal frac = fractionPart.movePointRight(scale).setScale(0, RoundingMode.HALF_UP);
            // numeric words for fraction (e.g., Twenty Five)
            sb.append(numberToWords(frac));

            // currency name singular/plural for cents
            if (frac.compareTo(BigDecimal.ONE) == 0) {
                sb.append(" Cent");
            } else {
                sb.append(" Cents");
            }
        }

        sb.append(" Only");
        return sb.toString();
    }

    // ---------------------------------------------------------------------
    // Core number → words conversion (handles integers up to large scales)
    // ---------------------------------------------------------------------

    private static String numberToWords(BigDecimal value) {
        // If zero, return Zero. Only the whole part is converted to words
        BigDecimal intPart = value.setScale(0, RoundingMode.DOWN);
        if (intPart.compareTo(BigDecimal.ZERO) == 0) {
            return "Zero";
        }

        // The value reaching here is non-negative with scale 0, so the string holds only digits.
        String str = intPart.toPlainString(); // no grouping
        StringBuilder words = new StringBuilder();

        // process groups of three digits from left to right
        int len = str.length();

        // the leftmost group may hold fewer than three digits
        int leading = len % 3;
        // A length divisible by three gives a full first group; for 1234567 (length 7) the groups
        // are 1, 234 and 567.
        if (leading == 0) leading = 3;

        int pos = 0;
        // Trace for 1234567: group 1 has (7-1)/3 = 2 groups after it and gives One Million, 234
        // gives Two Hundred Thirty Four Thousand, and 567 gets no scale word. An all-zero group,
        // as in 1000005, is skipped together with its scale word.
        while (pos < len) {
            int end = pos + (pos == 0 ? leading : 3);
            String part = str.substring(pos, end);
            // Each group is at most 999, so parsing it as an int cannot overflow.
            int threeDigits = Integer.parseInt(part);
            if (threeDigits != 0) { // If this triple isn't zero, convert to words
                String partWords = convertLessThanThousand(threeDigits);

                // the scale index is the number of groups to the right of this group
                int scaleIndex = (len - end) / 3;
                // Index 0 adds nothing, and groups whose index passes the end of SCALES are
                // written without a scale word.
                if (scaleIndex > 0 && scaleIndex < SCALES.length) {
                    partWords += " " + SCALES[scaleIndex];
                }

                // append to words with appropriate spacing
                if (words.length() > 0) words.append(" ");
                words.append(partWords);
            }
            pos = end;
        }

        return words.toString().trim();
    }

    /**
     * Convert numbers 0..999 to words.
     */
    private static String convertLessThanThousand(int number) {
        StringBuilder sb = new StringBuilder();
        int hundreds = number / 100;
        int rem = number % 100;

        if (hundreds > 0) {
            sb.append(ONES[hundreds]).append(" Hundred");
            // The space is added only when a remainder follows, so 500 becomes Five Hundred with
            // no trailing space.
            if (rem > 0) sb.append(" ");
        }

        // Remainders from 20 upward join a tens word and an optional unit, while 1 to 19 come
        // straight from ONES; so 523 gives Five Hundred Twenty Three and 512 gives Five Hundred
        // Twelve.
        if (rem >= 20) {
            sb.append(TENS[rem / 10]);
            int unit = rem % 10;
            if (unit > 0) {
                sb.append(" ").append(ONES[unit]);
            }
        } else if (rem > 0) {
            sb.append(ONES[rem]);
        }

        return sb.toString();
    }


}
