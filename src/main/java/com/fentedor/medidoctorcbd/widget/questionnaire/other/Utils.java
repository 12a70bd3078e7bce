/*
 * Turns a zero-based option index into a one-character code, baseCode plus the index.
 */
package com.fentedor.medidoctorcbd.widget.questionnaire.other;

public class Utils {

    private static int baseCode = 65;

    public static String getAnswerCode (int item){
        char code = (char) (baseCode + item);
        return String.valueOf(code);
    }

}
