package com.quateto.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats amounts in yuan with at most two decimals and no trailing zeros.
 */
public class MoneyFormatter {

    public static String format(double money) {
        return new BigDecimal(String.valueOf(money)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatLimit(double limit) {
        return format(limit) + "元";
    }
}
