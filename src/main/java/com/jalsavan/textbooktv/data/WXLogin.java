package com.jalsavan.textbooktv.data;

/**
 * 微信扫码登录结果（tv/wxLogin 返回）；字段随读取它的页面一起补上
 */
public class WXLogin {
}
