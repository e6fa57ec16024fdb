package com.alibaba.sdk.android.yunpay;

import android.app.Activity;
import android.content.Context;

import com.alibaba.sdk.android.yunpay.callback.PayCallback;

import java.util.Map;

/**
 * 一站付插件接口
 */

public interface YunpayService {

    /**
     * 展示支付页面
     * 
     * @param activity 展示支付页面的Activity
     * @param orderInfo 订单信息
     * @param payCallback 支付完成的回调
     */
    public void showPayPage(Activity activity, String orderInfo, PayCallback payCallback);
    
    /**
     * 设置用户信息
     */
    public void setUserInfo(Map<String,String> userInfo);

    /**
     * 查询订单状态
     */
    public QueryOrderStatusResult queryOrderStatus(Context context, String orderInfo);
}
