package com.jalsavan.textbooktv.data;

/**
 * vip会员充值套餐（ProductionDetail.vipList）；字段随读取它的页面一起补上
 */
public class VipBean {
}
