/*
 * Int payment channel codes: -1 as a default outside the 1 to 5 channel range.
 */
package com.jalsavan.textbooktv.constants;

public interface PayType {

    int PAY_DEFAULT = -1;

    // 官网支付
    int PAY_OFFICIAL = 1;

    // 小米支付
    int PAY_MI = 2;

    // coocoa支付
    int PAY_COOCAA = 3;

    // 当贝支付
    int PAY_DB = 4;

    // 乐视盒子支付
    int PAY_LS = 5;
}
