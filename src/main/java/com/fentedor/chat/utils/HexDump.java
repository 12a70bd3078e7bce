package com.fentedor.chat.utils;

/**
 * Turns bytes into lower-case hexadecimal text, two digits per byte (used for MD5 digests).
 */
public class HexDump {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexDump() {
    }

    /**
     * Hex text of data, e.g. {0x0f, (byte) 0xa0} gives "0fa0"; null gives null.
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int value = data[i] & 0xff;
            out[i * 2] = DIGITS[value >>> 4];
            out[i * 2 + 1] = DIGITS[value & 0x0f];
        }
        return new String(out);
    }
}
