package com.jalsavan.textbooktv.data;

/**
 * 乐视盒子支付订单信息（pay/leshiAppTvInfo 返回）；字段随读取它的页面一起补上
 */
public class LsAppPay {
}
