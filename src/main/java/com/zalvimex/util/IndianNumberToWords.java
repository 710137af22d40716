package com.zalvimex.util;

/**
 * Spells a whole number in English words grouped the Indian way (thousand, lakh, crore), lower
 * case, e.g. 12345678 gives "one crore twenty three lakh forty five thousand six hundred seventy
 * eight". Amounts of a hundred crore and more say the crores as a number ("one thousand crore").
 */
public final class IndianNumberToWords {
    private IndianNumberToWords() {
    }

    public static String convert(long number) {
        if (number == 0) return "zero";
        if (number < 0) return "minus " + convert(number == Long.MIN_VALUE ? Long.MAX_VALUE : -number);
        StringBuilder words = new StringBuilder();
        long crore = number / 10000000L;
        number %= 10000000L;
        if (crore > 0) append(words, convert(crore) + " crore");
        int lakh = (int) (number / 100000);
        number %= 100000;
        if (lakh > 0) append(words, EnglishNumberToWords.belowThousand(lakh) + " lakh");
        int thousand = (int) (number / 1000);
        number %= 1000;
        if (thousand > 0) append(words, EnglishNumberToWords.belowThousand(thousand) + " thousand");
        if (number > 0) append(words, EnglishNumberToWords.belowThousand((int) number));
        return words.toString();
    }

    private static void append(StringBuilder words, String part) {
        if (words.length() > 0) words.append(' ');
        words.append(part);
    }
}
