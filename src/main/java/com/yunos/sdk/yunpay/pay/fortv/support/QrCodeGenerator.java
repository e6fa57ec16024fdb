/*
 * Draws the content as a square QR bitmap 200 dp on a side, converted to pixels with the screen
 * density.
 */
package com.yunos.sdk.yunpay.pay.fortv.support;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.letv.tvos.intermodal.pay.util.QrCodeUtil;

/**
 * 把扫码支付地址画成二维码
 */
public class QrCodeGenerator {
    private static final int SIZE_DP = 200;

    private final Context mContext;
    private final String mContent;

    public QrCodeGenerator(Context context, String content, QrCodeType type) {
        mContext = context;
        mContent = content;
    }

    public Bitmap generate() throws WriterException {
        // At density 1.5 the side is 300 px and the margin passed on is 300 / 8 = 37.
        int size = (int) (SIZE_DP * mContext.getResources().getDisplayMetrics().density);
        // 留出约4个码元的白边，便于手机识别
        return QrCodeUtil.createQrCode(mContent, size, size / 8);
    }
}
