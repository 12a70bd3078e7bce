package com.fentedor.medidoctorcbd.widget.spannable;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that caps text at a length in display units: a Chinese or other non-ASCII
 * character counts 2, an ASCII character 1. new TextLengthFilter(20) allows 10 Chinese
 * characters or 20 letters. Input past the cap is cut at the last character that still fits.
 */
public class TextLengthFilter implements InputFilter {

    private final int maxLength;

    public TextLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Units left once the replaced part of the existing text is taken out.
        int kept = unitLength(dest, 0, dstart) + unitLength(dest, dend, dest.length());
        int room = maxLength - kept;
        if (room <= 0) {
            return "";
        }
        int used = 0;
        for (int i = start; i < end; i++) {
            used += unitOf(source.charAt(i));
            if (used > room) {
                // Keep a surrogate pair together: drop its first half too.
                int cut = i;
                if (cut > start && Character.isHighSurrogate(source.charAt(cut - 1))) {
                    cut--;
                }
                return source.subSequence(start, cut);
            }
        }
        // null keeps the whole input.
        return null;
    }

    /**
     * Length of text in display units.
     */
    public static int unitLength(CharSequence text, int from, int to) {
        int length = 0;
        for (int i = from; i < to; i++) {
            length += unitOf(text.charAt(i));
        }
        return length;
    }

    private static int unitOf(char c) {
        return c < 128 ? 1 : 2;
    }
}
