package com.zalvimex;

/** Text checks for names that are sent to the online books (BK Web). */
public final class IoUtils {
    private IoUtils() {
    }

    /**
     * True when the text holds an emoji or another pictograph: a surrogate pair (emoji live above
     * U+FFFF), or a character of the symbol/dingbat blocks U+2600-U+27BF, the variation selector
     * U+FE0F or the zero-width joiner used in emoji sequences.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c)) return true;
            if ((c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D || (c >= 0x2B00 && c <= 0x2BFF)) return true;
        }
        return false;
    }
}
