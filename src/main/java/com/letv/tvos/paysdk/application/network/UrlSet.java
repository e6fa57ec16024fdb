/*
 * Builds the request descriptors for each payment endpoint. Every Url builder goes through
 * params(), which always adds the app key stored by PaySdk.init, so a URL built before init
 * carries a null appKey. The order URL is the only signed one. getRechargeUrl returns a plain
 * string with its query appended by hand.
 */
package com.letv.tvos.paysdk.application.network;

import android.content.Context;
import android.text.TextUtils;

import com.letv.commons.net.Url;
import com.letv.commons.utils.AppUtil;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.storage.prefs.TvClazzStore;
import com.letv.tvos.paysdk.appmodule.pay.model.BaseParamsModel;
import com.letv.tvos.paysdk.utils.LeTvUtils;
import com.letv.tvos.paysdk.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

/** 支付 SDK 各接口的请求地址与参数 */
public class UrlSet {

    /** 游戏中心请求带上的请求头 */
    public static Map<String, String> getRequestHeader(Context context) {
        // TvClazzStore.init runs on every call so the stored value can be read even if nothing
        // opened the store earlier.
        Map<String, String> headers = new HashMap<String, String>();
        TvClazzStore.init(context);
        // The tv class header is sent only once a value has been saved.
        if (TvClazzStore.getTvClazz() != null) {
            headers.put(LeTvUtils.TV_CLAZZ, TvClazzStore.getTvClazz());
        }
        headers.put("gc-packageName", context.getPackageName());
        headers.put("gc-versionName", AppUtil.getVersionName(context));
        return headers;
    }

    public static Url getTvClazzUrl(String uuid) {
        return new Url(ServerUrl.URL_TVCLAZZ, Url.GET, params("uuid", uuid));
    }

    /** 乐视自有商品（会员、乐币）的支付方式由游戏中心给出 */
    public static Url getPaymentUrl(boolean isLeProduct, String sku, String packageName) {
        // isLeProduct selects the game-center payment endpoint instead of the general one.
        return new Url(isLeProduct ? ServerUrl.URL_PAYMENT_GAMECENTER : ServerUrl.URL_PAYMENT, Url.GET,
                params("sku", sku, "packageName", packageName));
    }

    public static Url getPaymentChildUrl(String paymentChannelCode) {
        return new Url(ServerUrl.URL_PAYMENT_CHILD, Url.GET, params("paymentChannelCode", paymentChannelCode));
    }

    /** 下单：参数为支付参数，带 appKey 与签名 */
    public static Url getOrderUrl(Context context, BaseParamsModel model) {
        // Starts from appKey and packageName; putAll lets model parameters with the same keys
        // override them.
        Map<String, String> params = params("packageName", context.getPackageName());
        params.putAll(model.getParamsMap());
        // The order number is added only when the model carries a non-empty one.
        if (!TextUtils.isEmpty(model.getOrderNumber())) {
            params.put("orderNumber", model.getOrderNumber());
        }
        // The signature is computed last, over every parameter including appKey, with method POST
        // and path /order/product; a parameter added after this line would not be covered.
        params.put("sign", SignUtils.sign(PaySdk.getAppKey(), "POST", "/order/product", params));
        return new Url(ServerUrl.URL_PAY, Url.POST, params);
    }

    public static Url getOrderStateUrl(String orderNumber) {
        return new Url(ServerUrl.URL_ORDERS_STATE, Url.GET, params("orderNumber", orderNumber));
    }

    public static Url getProductInfoUrl(String productCode, String productType, String mmsid) {
        return new Url(ServerUrl.URL_PRODUCT_WITH_BUY_INFO, Url.GET,
                params("productCode", productCode, "productType", productType, "mmsid", mmsid));
    }

    public static Url getUserCoinUrl(String username, String accessToken) {
        return new Url(ServerUrl.URL_USER_COIN, Url.GET, params("username", username, "accessToken", accessToken));
    }

    public static Url getVipListUrl() {
        // Sends only the app key.
        return new Url(ServerUrl.URL_VIP_LIST, Url.GET, params());
    }

    public static Url getVipOrderUrl(Context context, String ssoMacUid, String accessToken, String sku, String amount) {
        // The username parameter carries the account id, which may be the device MAC.
        return new Url(ServerUrl.URL_CREATE_VIP_ORDER, Url.POST, params("username", ssoMacUid, "accessToken", accessToken,
                "sku", sku, "amount", amount, "packageName", context.getPackageName()));
    }

    public static Url getVipStateUrl(String userId, String accessToken) {
        return new Url(ServerUrl.URL_VIP_STATE, Url.GET, params("userId", userId, "accessToken", accessToken));
    }

    public static Url getWanBeiStatusUrl(String username, String accessToken) {
        return new Url(ServerUrl.URL_WAN_BEI_STATUS, Url.GET, params("username", username, "accessToken", accessToken));
    }

    public static Url getWanBeiOpenUrl(String username, String accessToken) {
        return new Url(ServerUrl.URL_WAN_BEI_OPEN, Url.POST, params("username", username, "accessToken", accessToken));
    }

    public static Url getPicAdUrl(String adType) {
        return new Url(ServerUrl.URL_PIC_AD, Url.GET, params("type", adType));
    }

    public static String getRechargeUrl(String username) {
        // Example: key k and username u give URL_RECHARGE?appKey=k&username=u; the values are
        // appended exactly as given.
        return ServerUrl.URL_RECHARGE + "?appKey=" + PaySdk.getAppKey() + (username == null ? "" : "&username=" + username);
    }

    /**
     * Takes alternating keys and values. With an odd count the last key is ignored, so
     * ("a","1","b") gives {appKey, a=1}. A later duplicate key overwrites an earlier one, and a
     * key named appKey replaces the stored key.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appKey", PaySdk.getAppKey());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }
}
