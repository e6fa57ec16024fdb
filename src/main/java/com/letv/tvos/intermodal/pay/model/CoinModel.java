/*
 * Coin balance, read from the JSON key vcoin into a BigDecimal.
 */
package com.letv.tvos.intermodal.pay.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

/**
 * 乐币
 */
public class CoinModel {
    @JSONField(name = "vcoin")
    public BigDecimal balance;
}
