/*
 * Computes MD5 digests as hex strings for a text, a byte array or a file's contents, with the hex
 * encoding always done by HexDump.toHex. Text is encoded as UTF-8 before hashing. The file variant
 * reads the stream in 4096-byte chunks into one MessageDigest and returns null instead of throwing
 * when anything fails.
 */
package com.fentedor.chat.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 计算MD5值
 */
public class MD5 {
    /**
     * String 计算MD5
     */
    public static String getStringMD5(String text) {
        // Null text or text that is only whitespace yields null, not a digest; "  " gives null
        // while " a" is hashed with its space.
        if (text == null || text.trim().length() < 1) {
            return null;
        }
        try {
            return getMD5(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * byte[] 计算MD5
     */
    public static String getMD5(byte[] message) {
        // Any failure, including an unavailable MD5 algorithm, is rethrown as an unchecked
        // RuntimeException.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return HexDump.toHex(md.digest(message));
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * 通过文件路径，获取文件MD5值
     */
    public static String getStreamMD5(String path) {
        String md5 = null;
        byte[] buf = new byte[4096];
        BufferedInputStream streamReader = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            streamReader = new BufferedInputStream(new FileInputStream(path));
            int len = 0;
            // read returns -1 at end of stream, and the loop also stops on a zero-length read.
            while ((len = streamReader.read(buf)) > 0) {
                messageDigest.update(buf, 0, len);
            }
            streamReader.close();
            md5 = HexDump.toHex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return md5;

    }
}
