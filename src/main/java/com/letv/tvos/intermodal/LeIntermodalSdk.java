/*
 * Exposes the SDK's host-facing entry point as a lazily created, process-wide singleton whose
 * methods pass straight through to one SdkImpl. A host calls init, with manifest meta-data or with
 * an explicit appId and appKey, before login, VIP status or payment. It must also forward its own
 * onActivityResult so the login flow can finish. Login, VIP and payment requests each check the
 * login state first and may open a login dialog before the real call runs.
 */
package com.letv.tvos.intermodal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;
import com.letv.tvos.intermodal.pay.listener.OnLeVipListener;

public class LeIntermodalSdk {
    /**
     * This field is volatile so the double-checked locking in getInstance never hands another
     * thread a partly constructed instance.
     */
    private static volatile LeIntermodalSdk sLeIntermodalSdk = null;
    private SdkImpl mLeIntermodalSdkImpl = null;

    private LeIntermodalSdk() {
        mLeIntermodalSdkImpl = new SdkImpl();
    }

    public static LeIntermodalSdk getInstance() {
        // The unsynchronized first check skips the lock once the instance exists, and the second
        // check inside the lock stops two racing threads from both constructing one.
        if (sLeIntermodalSdk == null) {
            synchronized (LeIntermodalSdk.class) {
                if (sLeIntermodalSdk == null) {
                    sLeIntermodalSdk = new LeIntermodalSdk();
                }
            }
        }
        return sLeIntermodalSdk;
    }

    /**
     * The host Activity must call this from its own onActivityResult. The result goes to the login
     * handler so that a login started through login can deliver its outcome.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mLeIntermodalSdkImpl.onActivityResult(requestCode, resultCode, data);
    }

    public void login(Activity act, LeLoginCallback callback) {
        mLeIntermodalSdkImpl.login(act, callback);
    }

    /**
     * 初始化sdk
     * @param context
     */
    public void init(Context context) {
        mLeIntermodalSdkImpl.init(context);
    }

    /**
     * The explicit keys take the place of the Le_AppId and Le_AppKey manifest meta-data. Once
     * either init has succeeded, later calls change nothing.
     */
    public void init(Context context, String appId, String appKey) {
        mLeIntermodalSdkImpl.init(context, appId, appKey);
    }

    @Deprecated
    public void quit() {
    }

    /**
     * 获取是否是VIP
     *
     * @param context
     * @param listener
     */
    public void getLeVipStatus(Context context, OnLeVipListener listener) {
        mLeIntermodalSdkImpl.getLeVipStatus(context, listener);
    }


    /**
     * 调起三方支付
     * @param context
     * @param outTradeNo
     * @param payLeId
     * @param productName
     * @param productDescription
     * @param productPrice
     * @param customParam 自定义remark参数
     * @param listener
     */
    public void payCp(Context context, String outTradeNo, String payLeId, String productName, String productDescription, int productPrice, String customParam, OnLePayListener listener) {
        mLeIntermodalSdkImpl.payCp(context, outTradeNo, payLeId, productName, productDescription, productPrice, customParam, listener);
    }

    /**
     * 调起三方支付
     *
     * @param context            上下文
     * @param outTradeNo         cp的订单ID
     * @param payLeId            帐号id
     * @param productName        产品名称
     * @param productDescription 产品描述
     * @param customParam 自定义remark参数
     * @param listener
     */
    public void payCp(Context context, String outTradeNo, String payLeId, String productName, String productDescription, String customParam, OnLePayListener listener) {
        // This overload fixes productPrice at 1 and passes every other argument on unchanged.
        payCp(context, outTradeNo, payLeId, productName, productDescription, 1, customParam, listener);
    }

    public void setDebug(boolean debug) {
        mLeIntermodalSdkImpl.setDebug(debug);
    }
}
