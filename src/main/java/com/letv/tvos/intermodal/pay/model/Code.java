/*
 * Holds numeric result codes and their display messages. getMessage maps a code to its fixed
 * message, or falls back to the text the caller supplies.
 */
package com.letv.tvos.intermodal.pay.model;

/**
 * 根据错误码返回错误信息
 */
public class Code {

    public static final int CODE_ERRORS = -9998;
    public static final int CODE_CANCEL = 102;
    public static final int CODE_DATA_NULL = 101;

    /**
     * 通过status查询状态枚举
     */
    public static final int CODE_NOT_PAY = 0;
    public static final int CODE_HAS_PAY = 1;


    /**
     * CODE_NOT_PAY and CODE_SUCCESS share the value 0, and neither is in getMessage's switch, so a
     * 0 gets the caller's default message.
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 10000 is a second success value and is also missing from the switch.
     */
    public static final int CODE_SUCCESS_10000 = 10000;

    public static final int CODE_COMMON_ERROR = 1;//通用错误
    public static final int CODE_PARAMETER_ERROR = 2;//参数错误
    public static final int CODE_SIGN_ERROR = 3;//签名错误
    public static final int CODE_MERCHANT_NONE = 4;//商户号不存在
    public static final int CODE_ORDER_PAYED = 5;//此订单已经支付
    public static final int CODE_ORDER_NONE = 6;//订单不存在或者已经退款
    public static final int CODE_BALANCE_LESS = 10005;//余额不足


    public static final String MESSAGE_COMMON_ERROR = "通用错误";
    /**
     * Shown for code 2 whatever the actual parameter problem was.
     */
    public static final String MESSAGE_PARAMETER_ERROR = "参数错误:sku,price和externalProductId不能同时为空";
    public static final String MESSAGE_SIGN_ERROR = "签名错误";
    public static final String MESSAGE_MERCHANT_NONE = "商户号不存在";
    public static final String MESSAGE_ORDER_PAYED = "此订单已经支付";
    public static final String MESSAGE_ORDER_NONE = "订单不存在或者已经退款";
    public static final String MESSAGE_BALANCE_LESS = "余额不足";
    public static final String MESSAGE_DATA_NULL = "数据加载失败";
    public static final String MESSAGE_CANCEL = "取消支付";

    /**
     * Returns the fixed message for the nine listed codes, and otherwise returns defaultMsg
     * unchanged, so a null default gives null for unknown codes. For example, code 5 gives the
     * already-paid message, while 0 or -9998 return defaultMsg.
     */
    public static String getMessage(int code, String defaultMsg) {
        String retMsg = null;
        switch (code) {
            case CODE_COMMON_ERROR:
                retMsg = MESSAGE_COMMON_ERROR;
                break;
            case CODE_PARAMETER_ERROR:
                retMsg = MESSAGE_PARAMETER_ERROR;
                break;
            case CODE_SIGN_ERROR:
                retMsg = MESSAGE_SIGN_ERROR;
                break;
            case CODE_MERCHANT_NONE:
                retMsg = MESSAGE_MERCHANT_NONE;
                break;
            case CODE_ORDER_PAYED:
                retMsg = MESSAGE_ORDER_PAYED;
                break;
            case CODE_ORDER_NONE:
                retMsg = MESSAGE_ORDER_NONE;
                break;
            case CODE_BALANCE_LESS:
                retMsg = MESSAGE_BALANCE_LESS;
                break;
            case CODE_CANCEL:
                retMsg = MESSAGE_CANCEL;
                break;
            case CODE_DATA_NULL:
                retMsg = MESSAGE_DATA_NULL;
                break;
            default:
                retMsg = defaultMsg;
                break;
        }

        return retMsg;
    }
}
