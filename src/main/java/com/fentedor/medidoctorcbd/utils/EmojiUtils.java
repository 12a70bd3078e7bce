/*
 * Detects and strips characters outside common text ranges. containsEmoji scans UTF-16 chars
 * against a whitelist of ranges. removeFourChar works on the encoded bytes instead: it blanks
 * every four-byte UTF-8 sequence, then compacts the array with trimArray.
 */
package com.fentedor.medidoctorcbd.utils;

public class EmojiUtils {
    // 表情不支持
    public static final String EXPRESSION_NO_SUPPORT = "表情暂不支持哦！";

    /**
     * 判断是否包含表情符号
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        // A null source throws NullPointerException here.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // Any char outside the whitelist makes the answer true at once. Surrogate halves
            // 0xD800–0xDFFF lie outside it, so characters stored as surrogate pairs are reported.
            // An empty string returns false.
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断是否是普通（非表情）字符码
     * @param codePoint
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    public static String removeFourChar(String content) {
        if(content==null){
            return null;
        }
        // getBytes uses the platform default charset; the 0xF0 test below treats the bytes as
        // UTF-8.
        byte[] conbyte=content.getBytes();
        for(int i=0;i<conbyte .length;i++){
            // A lead byte of the form 11110xxx starts a four-byte UTF-8 sequence, so it and the
            // next three bytes are zeroed and skipped. For example, "a" followed by such a
            // character gives bytes 61 F0 x y z, which become 61 00 00 00 00 and finally just 61.
            if((conbyte[i]&0xF8)==0xF0){
                for(int j=0;j<4;j++){
                    conbyte[i+j]=0;
                }
                i+=3;
            }
        }
        // Removes every zero byte, including any that encoded U+0000 in the input, not only the
        // blanked ones.
        conbyte = trimArray(conbyte);
        content=new String(conbyte);
        // Leading and trailing whitespace is trimmed as well.
        return content.trim();
    }
    /**
     * 去除数组中的0
     * @param oldArr
     * @return
     */
    private static byte[] trimArray(byte[] oldArr){
        byte[] tempArr = new byte[oldArr.length];
        int index = 0;
        for(int i=0; i < oldArr.length; i++){
            if(oldArr[i] != 0){
                tempArr[index++] = oldArr[i];
            }
        }
        byte[] newArr = new byte[index];
        for(int i=0; i < newArr.length;i++){
            newArr[i] = tempArr[i];
        }
        return newArr;
    }
}
