package com.fentedor.medidoctorcbd.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The values a vital-sign picker offers: from low to high in steps of interval, written with
 * numStatus decimal places (0 for whole numbers).
 */
public final class NumberRangeUtils {

    private static final int MAX_VALUES = 10000;

    private NumberRangeUtils() {
    }

    public static List<String> buildValues(double low, double high, double interval, int numStatus) {
        List<String> values = new ArrayList<>();
        if (interval <= 0 || high < low) {
            return values;
        }
        int scale = Math.max(0, numStatus);
        BigDecimal step = BigDecimal.valueOf(interval);
        BigDecimal end = BigDecimal.valueOf(high);
        for (BigDecimal v = BigDecimal.valueOf(low); v.compareTo(end) <= 0 && values.size() < MAX_VALUES; v = v.add(step)) {
            values.add(v.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
        return values;
    }
}
