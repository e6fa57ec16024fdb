/*
 * Builds the endpoint URLs for two backends, a payment service and a game-center service, by
 * joining a per-backend base with fixed paths. Each base is picked by the same precedence: a JVM
 * system property if set, then the test host when DebugConfig.isDebug is true, otherwise one of
 * two production hosts depending on DeviceUtil.isCIBN(). Every public URL is a static final field
 * computed during class initialization, so changing the property or the debug flag after ServerUrl
 * is first touched has no effect.
 */
package com.letv.tvos.paysdk.application.network;

import com.letv.commons.utils.DeviceUtil;
import com.letv.tvos.paysdk.DebugConfig;

public class ServerUrl {

    public static final String URL_BASIC_SERVICE = "http://hades.store.example/hades/api";// 数服务
    public static final String URL_BASIC_SERVICE_CIBN = "http://hades.cp21.ott.partner.example/hades/api";// 数服务

    public static final String URL_BASIC_SERVICE_TEST = "http://203.0.113.10:8080/hades/api";// 测试接口

    /**
     * The base constants above are compile-time constants, so they are already set when this
     * initializer calls getBasicServiceUrl().
     */
    public static final String URL_PAY = getBasicServiceUrl() + "/order/product";// 生成定单
    public static final String URL_ORDERS_STATE = getBasicServiceUrl() + "/order/status";// 获取定单信息
    public static final String URL_ORDER_COMPLETION_REPORT = getBasicServiceUrl() + "/order/completion";// 支付充值完成上报
    public static final String URL_PRODUCT_WITH_BUY_INFO = getBasicServiceUrl() + "/product_with_buy_info";// 商品
    public static final String URL_PAYMENT = getBasicServiceUrl() + "/paymentTypes/v3";// 获取支付方式
    public static final String URL_USER_COIN = getBasicServiceUrl() + "/getUserCoin";// 获取用户乐币

    public static final String URL_PAYMENT_CHILD = getBasicServiceUrl() + "/paymentChildTypes";// 获取子支付方式

    private static final String URL_BASIC_SERVICE_GAMECENTER = "http://gc.store.example";// 服务器接口
    private static final String URL_BASIC_SERVICE_GAMECENTER_CIBN = "http://gc.cp21.ott.partner.example";// 服务器接口

    private static final String URL_BASIC_SERVICE_GAMECENTER_TEST = "http://10.154.157.45:8080";// 测试接口

    public static final String URL_VIP_LIST = getGameCenterBasicServiceUrl() + "/api/mall/sku/typelist/MEMBER";//请求会员列表的接口。
    public static final String URL_CREATE_VIP_ORDER = getGameCenterBasicServiceUrl() + "/api/mall/order/member/createorderid";//请求购买会员，生成订单id的接口。
    public static final String URL_PAYMENT_GAMECENTER = getGameCenterBasicServiceUrl() + "/api/mall/hades/paymentTypes/v3";// 获取支付方式
    public static final String URL_TVCLAZZ = getGameCenterBasicServiceUrl() + "/api/mall/gametv/gettvclazz";
    public static final String URL_WAN_BEI_STATUS = getGameCenterBasicServiceUrl() + "/credit/account/info";// 玩贝状态
    public static final String URL_WAN_BEI_OPEN = getGameCenterBasicServiceUrl() + "/credit/account/applyopen";// 申请开通玩贝
    public static final String URL_CONSUME_LOTTERY = getGameCenterBasicServiceUrl() + "/credit/activity/consumedrawid";// 消费抽奖
    public static final String URL_VIP_STATE = getGameCenterBasicServiceUrl() + "/api/mall/member/state";// 会员状态
    public static final String URL_PIC_AD = getGameCenterBasicServiceUrl() + "/api/ad/pic";// 开机/退出广告
    public static final String URL_RECHARGE = getGameCenterBasicServiceUrl() + "/recharge";// 乐币充值页

    /**
     * The property "letv.paysdk.hades.url" wins over everything, even in debug builds; for
     * example, with it set, URL_PAY becomes that value plus "/order/product". The value is used as
     * is, so a trailing slash would produce a double slash.
     */
    private static String getBasicServiceUrl() {
        if (System.getProperty("letv.paysdk.hades.url") != null) {
            return System.getProperty("letv.paysdk.hades.url");
        } else if (DebugConfig.isDebug) {
            return URL_BASIC_SERVICE_TEST;
        } else {
            return (DeviceUtil.isCIBN() ? URL_BASIC_SERVICE_CIBN : URL_BASIC_SERVICE);
        }
    }


    /**
     * Same precedence as getBasicServiceUrl but keyed on "letv.paysdk.gc.url"; it feeds every
     * game-center URL, whose paths carry their own "/api" or "/credit" prefixes.
     */
    private static String getGameCenterBasicServiceUrl() {
        if (System.getProperty("letv.paysdk.gc.url") != null) {
            return System.getProperty("letv.paysdk.gc.url");
        } else if (DebugConfig.isDebug) {
            return URL_BASIC_SERVICE_GAMECENTER_TEST;
        } else {
            return DeviceUtil.isCIBN() ? URL_BASIC_SERVICE_GAMECENTER_CIBN : URL_BASIC_SERVICE_GAMECENTER;
        }
    }
}
