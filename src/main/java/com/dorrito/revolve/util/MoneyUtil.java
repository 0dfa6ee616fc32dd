/*
 * Converts amounts in fen to yuan text using exact decimal arithmetic.
 */
package com.dorrito.revolve.util;

import java.math.BigDecimal;

/**
 * 金额换算
 */
public class MoneyUtil {

    /**
     * 分转元：1234 -> "12.34", 1230 -> "12.3", 1200 -> "12"
     */
    public static String changeF2Y(long fen) {
        // toPlainString keeps the result out of exponent form after stripping zeros: 100000 fen
        // strips to 1E+3 but prints "1000".
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }
}
