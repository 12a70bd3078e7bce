/*
 * Parses a money string and rounds it to two decimals, returning 0 for blank input.
 */
package com.fentedor.medidoctorcbd.utils;

import com.fentedor.maxim.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MoneyUtils {

    public static double toDouble(String money){

        if(StringUtil.isBlank(money)) {
            return 0;
        } else {
            // US symbols keep a period as the decimal mark, so Double.valueOf can read the
            // formatted text back. For example, "3.456" becomes 3.46.
            DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
            return Double.valueOf(df.format(Double.valueOf(money)));
        }
    }
}
