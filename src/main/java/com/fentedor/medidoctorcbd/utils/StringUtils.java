package com.fentedor.medidoctorcbd.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * String helpers used by the v2 screens and adapters.
 */
public class StringUtils {

    /**
     * Route of the native page that hosts an H5 address.
     */
    private static final String HYBRID_ROUTER = "router://doctorHybridWebView?url=";
    private static final String ROUTER = "router://";

    private StringUtils() {
    }

    /**
     * True for null, "" and the text "null" (as sent by some server fields).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
    }

    /**
     * Turns full-width characters into their half-width forms (the ideographic space becomes a
     * plain space), so mixed text wraps evenly in a TextView. Null gives "".
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Shows an amount with two decimals: "12" gives "12.00", "3.5" gives "3.50", "0.125" gives
     * "0.13". Blank input gives "0.00"; text that is not a number is returned unchanged.
     */
    public static String addZeroToIncome(String income) {
        if (isEmpty(income) || income.trim().length() == 0) {
            return "0.00";
        }
        try {
            return new BigDecimal(income.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return income;
        }
    }

    /**
     * Turns a link into a route the router can open: a "router://" link is kept, an H5 address
     * (absolute or a path under the base URL) is opened in the hybrid web page. Blank input
     * gives "".
     */
    public static String changeToDRouter(String url) {
        if (isEmpty(url) || url.trim().length() == 0) {
            return "";
        }
        String link = url.trim();
        if (link.startsWith(ROUTER)) {
            return link;
        }
        return HYBRID_ROUTER + Uri.encode(link);
    }

    /**
     * Splits a list text such as ["a","b"], a,b or a;b into its trimmed, non-empty items.
     * Blank input gives an empty array.
     */
    public static String[] stringSplit(String str) {
        if (isEmpty(str)) {
            return new String[0];
        }
        String text = str.trim();
        if (text.startsWith("[") && text.endsWith("]")) {
            text = text.substring(1, text.length() - 1);
        }
        String[] parts = text.split("[,;，；]");
        List<String> items = new ArrayList<>();
        for (String part : parts) {
            String item = part.trim();
            if (item.length() >= 2 && item.startsWith("\"") && item.endsWith("\"")) {
                item = item.substring(1, item.length() - 1).trim();
            }
            if (!TextUtils.isEmpty(item)) {
                items.add(item);
            }
        }
        return items.toArray(new String[items.size()]);
    }
}
