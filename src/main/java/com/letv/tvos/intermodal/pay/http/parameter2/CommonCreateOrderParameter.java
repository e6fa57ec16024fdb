/*
 * Turns the product, order and logged-in user details held in its fields into the parameters for
 * creating an order, in one of two forms. combineParams builds the general order request, which
 * carries the plain sign. combineCoinParams builds a shorter request, which carries the coin sign.
 * Each path first computes or reuses a signature over the app key, price, product id, product name
 * and, when present, the order id. It then sets the coin-pay flag so combineBaseParams picks that
 * signature, and fills a fresh instance with the fields. User details are read again on every call
 * from the "user_info" JSON in shared preferences.
 */
package com.letv.tvos.intermodal.pay.http.parameter2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.letv.core.utils.LanguageCodeUtil;
import com.letv.core.utils.LetvManagerUtil;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.tvos.intermodal.config.SdkConfig;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.config.CoinConfig;
import com.letv.tvos.intermodal.pay.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonCreateOrderParameter extends BaseOrderParameter {

    private static final long serialVersionUID = -8345151114953349644L;

    /**
     * 订单号
     */
    private static final String ORDER_ID = "externalOrderId";

    /**
     * 产品id
     */
    private static final String PRODUCT_ID = "externalProductId";

    /**
     * 产品名称
     */
    private static final String PRODUCT_NAME = "productName";

    /**
     * 购买数量
     */
    private static final String QUANTITY = "quantity";
    /**
     * 乐视的也就是传入的金额
     */
    private static final String PRODUCT_PRICE = "price";

    /**
     * 选择的支付code
     */
    private static final String PAYMENT_CODE = "paymentTypeCode";

    /**
     * 客户端
     */
    private static final String CLIENT = "client";

    private static final String SALES_AREA = "salesArea";

    private static final String BRAND = "terminalBrand";

    private static final String MAC = "mac";

    private static final String SDK_VERSION_CODE = "appCode";

    private static final String SDK_VERSION_NAME = "appVersion";

    private static final String PACKAGE_NAME = "packageName";

    private static final String SECEOND_PAKCAGE_NAME = "referPackageName";

    private static final String DEVICE_KEY = "deviceKey";

    private static final String DEVICE_MODEL = "terminalSeries";

    private static final String SYSTEM_LANGUAGE = "langCode";
    /**
     * 用户名字
     */
    private static final String USER_NAME = "userName";

    /**
     * 用户id
     */
    private static final String MASK_ID = "maskUid";

    /**
     * MAC 地址
     */
    private static final String MAC_ADDRESS = "macAddress";

    /**
     * 包含的商品种类
     */
    private static final String SKU_CNT = "skuCnt";

    private static final String PRODUCT_IMG = "productImg";

    /**
     * 支付有效期
     */
    private static final String PAY_EXPIRE = "payExpire";

    private static final String CLICK_PATH = "clickPath";

    /**
     * The access token goes out in both request forms, but only when stored user data exists.
     */
    private static final String ACCESS_TOKEN = "accessToken";

    /**
     * The custom parameter is sent as param1 in the coin request and as paramExt in the general
     * request.
     */
    private static final String PARAM1 = "param1";

    private static final String APP_KEY = "appKey";

    private static final String PARAM_EXT = "paramExt";

    /**
     * Sent as payExpire on every general order request. The value is fixed, not set per order.
     */
    private static final int ORDER_EXPIRE_TIME = 10;

    /**
     * sso_uid
     */
    private static final String SSO_UID = "userId";

    /**
     * 购买数量
     */
    private int number;
    /**
     * 产品id
     */
    private String productId;

    /**
     * 产品名称
     */
    private String productName;

    /**
     * Sent as productImg only by combineParams. It is not part of either signature.
     */
    private String productImg;

    /**
     * 乐视的也就是传入的金额
     */
    private String productPrice;

    /**
     * 订单号
     */
    private String orderId;

    /**
     * paymentCode
     */
    private String paymentCode;

    /**
     * Sent as clickPath on the general order request only. The coin request never reads it.
     */
    private String orderFrom;
    /**
     * custom info
     */
    private String customParam;

    /**
     * Builds the coin request. The coin sign is recomputed on every call with the SDK app key and
     * encryption key, whatever the isCoin flag says. It also sets the coin-pay flag, which stays
     * set on this object until combineParams clears it.
     */
    protected LetvBaseParameter combineCoinParams() {
        LetvBaseParameter mCreateOrderParameter;
        Map<String, String> maps = new HashMap<String, String>();
        maps.put(APP_KEY, SdkConfig.getAppKey());
        maps.put(PRODUCT_PRICE, getProductPrice());
        maps.put(PRODUCT_ID, getProductId());
        maps.put(PRODUCT_NAME, getProductName());
        if (!TextUtils.isEmpty(getOrderId())) {
            maps.put(ORDER_ID, getOrderId());
        }

        // Gson returns null for a null string, so with no stored user the userId is neither signed
        // nor sent.
        String user = SharedPreferencesManager.getString("user_info", null);

        UserInfo userInfo = new Gson().fromJson(user, UserInfo.class);

        if (userInfo != null) {
            maps.put(SSO_UID, userInfo.getUid());
        }

        // orderId is signed only when non-empty, although the request below always puts it, even
        // when null or empty.
        String sign = SignUtil.sign(maps, SdkConfig.getEncryptionKey());

        setCoinSign(sign);

        // Must come before combineBaseParams, because it makes the base step send the coin sign
        // rather than the plain sign.
        setCoinPay(true);

        mCreateOrderParameter = super.combineBaseParams(new CommonCreateOrderParameter());

        mCreateOrderParameter.put(APP_KEY, SdkConfig.getAppKey());
        mCreateOrderParameter.put(PRODUCT_ID, getProductId());
        mCreateOrderParameter.put(PRODUCT_NAME, getProductName());
        mCreateOrderParameter.put(PRODUCT_PRICE, getProductPrice());
        mCreateOrderParameter.put(ORDER_ID, getOrderId());
        if (userInfo != null) {
            mCreateOrderParameter.put(SSO_UID, userInfo.getUid());
            mCreateOrderParameter.put(ACCESS_TOKEN, userInfo.getAccessToken());
        }
        // Non-positive counts fall back to one. For example, number 0 sends quantity 1 and number
        // 3 sends 3.
        mCreateOrderParameter.put(QUANTITY, getNumber() > 0 ? getNumber() : 1);
        mCreateOrderParameter.put(PAYMENT_CODE, getPaymentCode());
        mCreateOrderParameter.put(PARAM1, getCustomParam());

        return mCreateOrderParameter;
    }

    /**
     * Builds the general order request. The plain sign is computed only when none is set. A
     * caller-supplied sign, or one stored by an earlier call, is therefore reused as is, and later
     * changes to product fields are not re-signed. With isCoin set, both the signed app key and
     * the signing secret come from CoinConfig instead of SdkConfig.
     */
    protected LetvBaseParameter combineParams() {
        if (TextUtils.isEmpty(getSign())) {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put(APP_KEY, isCoin() ? CoinConfig.getAppKey() : SdkConfig.getAppKey());
            maps.put(PRODUCT_PRICE, getProductPrice());
            maps.put(PRODUCT_ID, getProductId());
            maps.put(PRODUCT_NAME, getProductName());
            if (!TextUtils.isEmpty(getOrderId())) {
                maps.put(ORDER_ID, getOrderId());
            }
            setSign(SignUtil.sign(maps, isCoin() ? CoinConfig.getAppSecret() : SdkConfig
                    .getEncryptionKey()));
        }
        // Clears any coin-pay flag left by combineCoinParams, so the base step sends the plain
        // sign and not the coin sign.
        setCoinPay(false);
        LetvBaseParameter mCreateOrderParameter = super
                .combineBaseParams(new CommonCreateOrderParameter());
        // Uses the same isCoin test as the signing step, so the app key sent matches the one that
        // was signed.
        mCreateOrderParameter.put(APP_KEY, isCoin() ? CoinConfig.getAppKey() : SdkConfig
                .getAppKey());
        mCreateOrderParameter.put(PRODUCT_ID, getProductId());
        mCreateOrderParameter.put(PRODUCT_NAME, getProductName());
        mCreateOrderParameter.put(PRODUCT_PRICE, getProductPrice());
        mCreateOrderParameter.put(PRODUCT_IMG, getProductImg());
        mCreateOrderParameter.put(ORDER_ID, getOrderId());

        String user = SharedPreferencesManager.getString("user_info", null);

        UserInfo userInfo = new Gson().fromJson(user, UserInfo.class);
        // Without stored user data, userName, maskUid and accessToken are all left out.
        if (userInfo != null) {
            mCreateOrderParameter.put(USER_NAME, userInfo.getNickName());
            mCreateOrderParameter.put(MASK_ID, userInfo.getUid());
            mCreateOrderParameter.put(ACCESS_TOKEN, userInfo.getAccessToken());
        }
        // The same device MAC is sent under both macAddress and mac.
        mCreateOrderParameter.put(MAC_ADDRESS, LetvManagerUtil.getLetvMac());
        // Counts at or below zero become one. For example, number -2 sends skuCnt 1 and number 4
        // sends 4.
        mCreateOrderParameter.put(SKU_CNT, getNumber() <= 0 ? 1 : getNumber());
        mCreateOrderParameter.put(PARAM_EXT, getCustomParam());
        mCreateOrderParameter.put(PAY_EXPIRE, ORDER_EXPIRE_TIME);
        mCreateOrderParameter.put(CLICK_PATH, getOrderFrom());
        mCreateOrderParameter.put(CLIENT, "android");
        mCreateOrderParameter.put(SALES_AREA, "CN");
        mCreateOrderParameter.put(BRAND, "letv");
        mCreateOrderParameter.put(MAC, LetvManagerUtil.getLetvMac());
        // appCode, appVersion and packageName are fixed literals here. The host app's package
        // comes from SdkConfig and goes under referPackageName.
        mCreateOrderParameter.put(SDK_VERSION_CODE, 40);
        mCreateOrderParameter.put(SDK_VERSION_NAME, "4.0");
        mCreateOrderParameter.put(DEVICE_KEY, LetvManagerUtil.getLetvDeviceKey());
        mCreateOrderParameter.put(DEVICE_MODEL, LetvManagerUtil.getLetvModel());
        mCreateOrderParameter.put(SYSTEM_LANGUAGE, LanguageCodeUtil.getLanguageCode());
        mCreateOrderParameter.put(PACKAGE_NAME, "com.letv.tvos.intermodal");
        mCreateOrderParameter.put(SECEOND_PAKCAGE_NAME, SdkConfig.getPackageName());

        return mCreateOrderParameter;
    }

    /**
     * @return the customParam
     */
    public String getCustomParam() {
        return customParam;
    }

    /**
     * @return the number
     */
    public int getNumber() {
        return number;
    }

    /**
     * @return the orderFrom
     */
    public String getOrderFrom() {
        return orderFrom;
    }

    /**
     * @return the orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * @return the paymentCode
     */
    public String getPaymentCode() {
        return paymentCode;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * @return the productImg
     */
    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    /**
     * @param customParam the customParam to set
     */
    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }

    /**
     * @param number the number to set
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * @param orderFrom the orderFrom to set
     */
    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    /**
     * @param orderId the orderId to set
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * @param paymentCode the paymentCode to set
     */
    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * @param productImg the productImg to set
     */
    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

}
