/*
 * Computes a total amount as text from a decimal unit price and a quantity.
 */
package com.letv.tvos.intermodal.pay.util;

import java.math.BigDecimal;

/**
 * 金额计算
 */
public class AmountFormatter {

    /**
     * 单价乘以数量（数量不大于0时按1），保留scale位小数
     */
    public static String calculateTotal(String price, int number, int scale) {
        // A null or blank price counts as 0; other non-numeric text makes BigDecimal throw
        // NumberFormatException.
        BigDecimal unit = new BigDecimal(price == null || price.trim().isEmpty() ? "0" : price.trim());
        // Example: price "9.995", number 0, scale 2 gives 9.995 × 1, rounded half-up to "10.00".
        return unit.multiply(BigDecimal.valueOf(number > 0 ? number : 1)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
