package com.fentedor.medidoctorcbd.pinyin;

import android.icu.text.Transliterator;
import android.os.Build;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into pinyin for sorting names by letter: "王小明" gives "wangxiaoming".
 * Characters that are not Chinese are kept as they are. From Android 10 on the system's
 * transliterator is used, with the surname readings (so "曾" at the start of a name is "zeng");
 * on older systems each common character (GB2312 level 1) gives only its initial letter, which is
 * what the index letter needs, and rarer characters are kept unchanged.
 */
public class CharacterParser {

    /**
     * First GB2312 code of each initial letter among the level-1 characters, which GB2312 orders
     * by pinyin; the last entry is the end of level 1.
     */
    private static final int[] GB_LETTER_START = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6,
            0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] GB_LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
            's', 't', 'w', 'x', 'y', 'z'};

    private static volatile CharacterParser instance;

    private Transliterator transliterator;
    private boolean transliteratorTried;

    public static CharacterParser getInstance() {
        if (instance == null) {
            synchronized (CharacterParser.class) {
                if (instance == null) {
                    instance = new CharacterParser();
                }
            }
        }
        return instance;
    }

    /**
     * The pinyin of chs in lower case without tones or spaces; "" for null.
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < chs.length()) {
            char c = chs.charAt(i);
            if (!isHan(c)) {
                out.append(c);
                i++;
                continue;
            }
            // A run of Chinese characters is converted at once, so surname readings apply.
            int end = i;
            while (end < chs.length() && isHan(chs.charAt(end))) {
                end++;
            }
            out.append(convertRun(chs.substring(i, end)));
            i = end;
        }
        return out.toString();
    }

    private String convertRun(String han) {
        Transliterator t = getTransliterator();
        if (t != null) {
            String latin = t.transliterate(han).toLowerCase();
            StringBuilder sb = new StringBuilder(latin.length());
            for (int i = 0; i < latin.length(); i++) {
                char c = latin.charAt(i);
                if (!Character.isWhitespace(c)) {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
        StringBuilder sb = new StringBuilder(han.length());
        for (int i = 0; i < han.length(); i++) {
            sb.append(initialOf(han.charAt(i)));
        }
        return sb.toString();
    }

    private synchronized Transliterator getTransliterator() {
        if (!transliteratorTried) {
            transliteratorTried = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
                } catch (RuntimeException e) {
                    transliterator = null;
                }
            }
        }
        return transliterator;
    }

    /**
     * The initial letter of a common character from its GB2312 code, or the character itself.
     */
    private static char initialOf(char c) {
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (bytes.length != 2) {
            return c;
        }
        int code = (bytes[0] & 0xFF) * 256 + (bytes[1] & 0xFF);
        if (code < GB_LETTER_START[0] || code >= GB_LETTER_START[GB_LETTER_START.length - 1]) {
            return c;
        }
        for (int i = GB_LETTERS.length - 1; i >= 0; i--) {
            if (code >= GB_LETTER_START[i]) {
                return GB_LETTERS[i];
            }
        }
        return c;
    }

    private static boolean isHan(char c) {
        return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }
}
