/*
 * Result of applying to open the credit line: a status that is one of the three constants, and the
 * amount granted.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.math.BigDecimal;

public class WanBeiOpenModel {
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_FAILURE = "FAILURE";
    public static final String STATUS_ALREADYOPEN = "ALREADYOPEN";
    public BigDecimal capacity ;//开通额度
    public String status ;//申请结果
}
