package com.fentedor.maxim.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 encoding and decoding of UTF-8 text (no line wrapping).
 */
public final class Base64Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Base64Util() {
    }

    /**
     * Decodes Base64 text to its bytes.
     */
    public static byte[] decode(String str) {
        if (str == null) {
            return new byte[0];
        }
        return Base64.decode(str, Base64.NO_WRAP);
    }

    /**
     * Encodes the UTF-8 bytes of str as Base64 text.
     */
    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(UTF_8), Base64.NO_WRAP);
    }
}
