/*
 * Rounds a decimal amount string half up to two places, so "9.9" becomes "9.90". Input that is not
 * a number makes BigDecimal throw NumberFormatException.
 */
package com.yunos.sdk.yunpay.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceFormatter {

    /**
     * @param amount 金额（元）
     * @return 保留两位小数，如 9.90
     */
    public static String format(String amount) {
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
