/*
 * Static entry point of the payment SDK. init must run first: it stores the app key and app id
 * that pay() and every request URL read, and sets up the shared image loader. pay() validates its
 * input, keeps the caller's listener in static state and opens either the VIP choice page or the
 * checkout page; those pages read the listener back through getPayCallback(). reset() clears the
 * listener and the pending payment, and quit() also finishes every activity on the shared activity
 * stack.
 */
package com.letv.tvos.paysdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.letv.commons.net.NetManager;
import com.letv.commons.net.RequestHttpCallback;
import com.letv.commons.utils.AppUtil;
import com.letv.commons.utils.DeviceUtil;
import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.application.network.UrlSet;
import com.letv.tvos.paysdk.appmodule.pay.PayHomeActivity;
import com.letv.tvos.paysdk.appmodule.pay.VipChooseActivity;
import com.letv.tvos.paysdk.appmodule.pay.model.BaseParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.PaymentModel;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductPurchaseModel;
import com.letv.tvos.paysdk.appmodule.pay.model.VipParamsModel;
import com.letv.tvos.paysdk.appmodule.webview.WebViewActivity;
import com.letv.tvos.paysdk.constant.ErrorEnum;
import com.letv.tvos.paysdk.interfaces.OnLeGetProductInfoListener;
import com.letv.tvos.paysdk.interfaces.OnLePayListener;
import com.letv.tvos.paysdk.utils.ImageLoaderUtil;
import com.letv.tvos.paysdk.utils.LogUtils;
import com.letv.tvos.statistics.LetvEventAgent;
import com.letv.tvos.statistics.util.StatsConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** 支付 SDK：初始化、发起支付（会员先选会员类型）、乐币充值、商品信息 */
public class PaySdk {
    /**
     * Manifest meta-data key that init reads the app id from.
     */
    public static final String META_APPID = "LETV_APPID";

    private static String appId;
    private static String appKey;
    /**
     * Listener of the payment in progress; pages report through it and then call reset(), so code
     * reading it after a reset gets null.
     */
    private static OnLePayListener payCallback;
    /**
     * Payment method held for the current flow; set by the pages and cleared by reset().
     */
    private static PaymentModel pendingPayment;

    /** appKey 取自 AndroidManifest 中的 LETV_APPKEY */
    public static void init(Context context) {
        // Reads the key from manifest meta-data under the statistics config key and then takes the
        // same path as the two-argument form.
        init(context, AppUtil.getMetaData(context, StatsConfig.META_APPKEY));
    }

    public static void init(Context context, String key) {
        appKey = key;
        appId = AppUtil.getMetaData(context, META_APPID);
        LetvEventAgent.setAppKey(key);
        // The image loader is a process-wide singleton, so it is configured only if nothing has
        // initialised it yet.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderUtil.getDefaultConfiguration(context.getApplicationContext()));
        }
    }

    /**
     * Switches the server choice flag, logging and statistics debug mode together.
     */
    public static void setDebug(boolean debug) {
        DebugConfig.isDebug = debug;
        LogUtils.isShowLog(debug);
        LetvEventAgent.setDebugMode(debug);
    }

    /** 会员参数先进入会员选择页，其余进入收银台；结果经 listener 返回 */
    public static void pay(Activity activity, BaseParamsModel model, OnLePayListener listener) {
        // Without init, or with an empty key, the flow fails at once with the CODE_4000 code, and
        // the model is still handed to the listener.
        if (TextUtils.isEmpty(appKey)) {
            if (listener != null) {
                listener.onPayFailure(model, ErrorEnum.CODE_4000.getLocalErrorCode());
            }
            return;
        }
        // Both checks return before any static state changes, so a listener stored by an earlier
        // call stays in place.
        if (model == null) {
            if (listener != null) {
                listener.onPayFailure(null, ErrorEnum.CODE_I4012.getLocalErrorCode());
            }
            return;
        }
        // 未登录时以有线 MAC 作为下单账号
        model.setMacAddress(DeviceUtil.getLetvMac());
        // The device MAC always replaces the MAC field; it is used as the account id only when the
        // caller supplied none.
        if (TextUtils.isEmpty(model.getSSOUidOrMac())) {
            model.setSSOUidOrMac(DeviceUtil.getLetvMac());
        }
        // Replaces any listener left from an earlier pay call.
        payCallback = listener;
        // VIP parameters go through the membership choice page first; every other model opens the
        // checkout directly.
        if (model instanceof VipParamsModel) {
            VipChooseActivity.launch(activity, model);
        } else {
            PayHomeActivity.startPayHome(activity, model);
        }
    }

    /** 打开乐币充值页 */
    public static void recharge(Activity activity) {
        // A null username leaves the username parameter off the recharge URL.
        WebViewActivity.launch(activity, UrlSet.getRechargeUrl(null));
    }

    public static void getProductInfo(String productCode, String productType, String mmsid,
            final OnLeGetProductInfoListener listener) {
        // The listener must be non-null, since both callbacks call it directly; on failure it
        // receives only the code, not the message.
        NetManager.getInstance().doRequest(UrlSet.getProductInfoUrl(productCode, productType, mmsid),
                new RequestHttpCallback<ProductPurchaseModel>(new TypeToken<ProductPurchaseModel>() {
                }.getType()) {
                    @Override
                    public void responseSuccess(ProductPurchaseModel model) {
                        listener.onGetProductInfoSuccess(model);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onGetProductInfoFailure(code);
                    }
                });
    }

    /** 关闭所有支付页面 */
    public static void quit() {
        // Reset comes first, so callbacks read through getPayCallback while the pages finish see
        // null.
        reset();
        // Iterates over a copy because finishing an activity may take it off the shared stack
        // during the loop.
        for (Activity activity : new ArrayList<Activity>(BaseActivity.activityStack)) {
            activity.finish();
        }
    }

    public static void reset() {
        payCallback = null;
        pendingPayment = null;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static OnLePayListener getPayCallback() {
        return payCallback;
    }

    public static PaymentModel getPendingPayment() {
        return pendingPayment;
    }

    public static void setPendingPayment(PaymentModel payment) {
        pendingPayment = payment;
    }
}
