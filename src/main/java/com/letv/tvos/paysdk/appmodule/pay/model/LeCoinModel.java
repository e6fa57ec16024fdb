package com.letv.tvos.paysdk.appmodule.pay.model;

import java.math.BigDecimal;

public class LeCoinModel {

    /**
     * Balances are BigDecimal, so amounts avoid binary floating-point rounding.
     */
    public BigDecimal mobileCoin;
    public BigDecimal tvCoin;
    public int isLockAlert;// 乐币操作锁定表示 0-无锁， 1-有锁
    public int isSetPass;// 是否设置过支付密码 0-无， 1-有
    public int isSmsAlert;// 是否开启消费提醒表示
    public int userId;
    public String telephone;
}
