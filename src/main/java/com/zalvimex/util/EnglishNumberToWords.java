package com.zalvimex.util;

/**
 * Spells a whole number in English words, grouped in thousands (thousand, million, billion, ...),
 * lower case, e.g. 1234567 gives "one million two hundred thirty four thousand five hundred sixty
 * seven". Callers add the currency words ("... and twenty five cents only").
 */
public final class EnglishNumberToWords {
    static final String[] ONES = {"", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten",
            "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
    static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"};
    private static final String[] SCALES = {"", "thousand", "million", "billion", "trillion", "quadrillion", "quintillion"};

    private EnglishNumberToWords() {
    }

    /** Words for 1..999 ("" for 0). */
    static String belowThousand(int n) {
        StringBuilder sb = new StringBuilder();
        if (n >= 100) {
            sb.append(ONES[n / 100]).append(" hundred");
            n %= 100;
        }
        if (n >= 20) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(TENS[n / 10]);
            n %= 10;
        }
        if (n > 0) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(ONES[n]);
        }
        return sb.toString();
    }

    public static String convert(long number) {
        if (number == 0) return "zero";
        if (number < 0) return "minus " + convert(number == Long.MIN_VALUE ? Long.MAX_VALUE : -number);
        StringBuilder words = new StringBuilder();
        int scale = 0;
        while (number > 0) {
            int group = (int) (number % 1000);
            if (group != 0) {
                String part = belowThousand(group) + (SCALES[scale].isEmpty() ? "" : " " + SCALES[scale]);
                words.insert(0, words.length() > 0 ? part + " " : part);
            }
            number /= 1000;
            scale++;
        }
        return words.toString();
    }
}
