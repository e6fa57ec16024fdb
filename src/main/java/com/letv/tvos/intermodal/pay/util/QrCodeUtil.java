/*
 * Encodes text as a QR code with ZXing and renders it into a Bitmap. encode fills a size-by-size
 * matrix, and trimWithMargin crops that to the code's modules plus the requested border.
 * createQrCode then paints set bits black and clear ones white.
 */
package com.letv.tvos.intermodal.pay.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 二维码生成类
 *
 */
public final class QrCodeUtil {

    /**
     * 根据文本生成指定样式的二维码
     *
     * @param content 二维码内容文本
     * @param size    二维码编码时的图片大小(像素)
     * @param border  裁剪后保留的外边框宽度
     * @return 二维码图片
     * @throws WriterException 编码失败时抛出
     */
    public static Bitmap createQrCode(String content, int size, int border) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Margin 0 asks ZXing for no quiet zone, and any padding left from scaling to size is cut
        // away by trimWithMargin.
        hints.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // The bitmap's dimensions are therefore the code's extent plus twice border, not size.
        bitMatrix = trimWithMargin(bitMatrix, border);
        int width = bitMatrix.getWidth();//二维码的实际宽度
        int height = bitMatrix.getHeight();//二维码的实际高度
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        // RGB_565 stores no alpha, so the opaque black and white values map to plain black and
        // white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 去除二维码外边框，并保留指定宽度的边框
     *
     * @param original 原二维码矩阵
     * @param border   需要保留的边框宽度
     * @return 裁剪后的二维码矩阵
     */
    private static BitMatrix trimWithMargin(BitMatrix original, final int border) {
        // getEnclosingRectangle gives left, top, width and height of the set bits. For example,
        // [10, 10, 200, 200] with border 5 yields a 210 by 210 matrix whose cell (5, 5) copies
        // original (10, 10).
        int margin = 2 * border;
        int[] enclosingRectangle = original.getEnclosingRectangle();
        int width = enclosingRectangle[2] + margin;
        int height = enclosingRectangle[3] + margin;
        BitMatrix newMatrix = new BitMatrix(width, height);
        newMatrix.clear();
        for (int x = border; x < width - border; x++) {
            for (int y = border; y < height - border; y++) {
                if (original.get(x - border + enclosingRectangle[0], y - border + enclosingRectangle[1])) {
                    newMatrix.set(x, y);
                }
            }
        }
        return newMatrix;
    }
}
