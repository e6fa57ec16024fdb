/*
 * Lists the two QR code kinds, ALIPAY and WEIXIN, that QrCodeGenerator accepts.
 */
package com.yunos.sdk.yunpay.pay.fortv.support;

public enum QrCodeType {
    ALIPAY,
    WEIXIN
}
