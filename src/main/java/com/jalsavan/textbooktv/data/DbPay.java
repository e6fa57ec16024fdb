package com.jalsavan.textbooktv.data;

/**
 * 当贝支付订单信息（pay/dbTvInfo2 返回）；字段随读取它的页面一起补上
 */
public class DbPay {
}
