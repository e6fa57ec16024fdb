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
    private static final int BORDER = 1;

    private final Context mContext;
    private final String mContent;

    public QrCodeGenerator(Context context, String content, QrCodeType type) {
        mContext = context;
        mContent = content;
    }

    public Bitmap generate() throws WriterException {
        int size = (int) (SIZE_DP * mContext.getResources().getDisplayMetrics().density);
        return QrCodeUtil.createQrCode(mContent, size, BORDER);
    }
}
