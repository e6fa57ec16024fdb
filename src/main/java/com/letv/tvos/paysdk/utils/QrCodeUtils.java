/*
 * Renders text as QR code bitmaps, with an optional logo painted over the centre, and scales
 * bitmaps. Both creators encode with ZXing at zero margin. updateBit then crops the result to the
 * dark pattern's bounding box and adds a border of the given width. The output size is therefore
 * the pattern's extent plus twice the border, not QRcodeW. Each module becomes a black or white
 * pixel in an RGB_565 bitmap.
 */
package com.letv.tvos.paysdk.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 二维码工具类
 *
 */
public final class QrCodeUtils {

    private static final int BLACK = 0xFF000000;// 黑色
    private static final int WHITE = 0xFFFFFFFF;// 白色

    /**
     * 生成带有logo的二维码
     * 
     * @throws WriterException
     */
    public static Bitmap createLogoQRCode(String qrTxt, Bitmap mBitmap, int QRcodeW, int border)
            throws WriterException {
        // Without a logo the plain path is used, and it leaves error correction at ZXing's default
        // rather than level H.
        if (mBitmap == null) {
            return createQRCode(qrTxt, QRcodeW, border);
        }
        int QR_WIDTH = QRcodeW;
        int QR_HEIGHT = QRcodeW;
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        // 纠错级别
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        /** 指定编码格式 */
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        /** 二维码的边框 */
        hst.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;
        matrix = writer.encode(qrTxt, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
        matrix = updateBit(matrix, border);
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // Centres the logo: a 200-wide matrix and a 50-wide logo give offsetX 75. A logo wider
        // than the matrix gives a negative offset.
        int offsetX = (width - mBitmap.getWidth()) / 2;
        int offsetY = (height - mBitmap.getHeight()) / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {

            for (int x = 0; x < width; x++) {
                // If either offset is exactly zero, no logo pixels are drawn and the plain code
                // fills the bitmap. This happens, for example, when the logo has the same width as
                // the matrix.
                if (offsetX == 0 || offsetY == 0) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = BLACK;
                    }
                    else {
                        pixels[y * width + x] = WHITE;
                    }
                }
                else {
                    if (x < offsetX || x >= (offsetX + mBitmap.getWidth()) || y < offsetY
                            || y >= (mBitmap.getHeight() + offsetY)) {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = BLACK;
                        }
                        else {
                            pixels[y * width + x] = WHITE;
                        }
                    }
                    else {
                        // Copies the logo pixel. A value of 0 (fully transparent in ARGB) is
                        // replaced by the module colour, so transparent parts of the logo show the
                        // code beneath.
                        pixels[y * width + x] = mBitmap.getPixel(x - offsetX, y - offsetY);
                        if (pixels[y * width + x] == 0) {
                            if (matrix.get(x, y)) {
                                pixels[y * width + x] = BLACK;
                            }
                            else {
                                pixels[y * width + x] = WHITE;
                            }
                        }
                    }

                }
            }

        }
        // generate img
        Bitmap _map = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        _map.setPixels(pixels, 0, width, 0, 0, width, height);
        return _map;
    }

    /**
     * 生成二维码方法
     * 
     * @param QRcodeW 生成的二维码宽度
     * @param border 边框
     * @throws WriterException
     */
    public static Bitmap createQRCode(String qrTxt, int QRcodeW, int border) throws WriterException {
        int QR_WIDTH = QRcodeW;
        int QR_HEIGHT = QRcodeW;
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        /** 指定编码格式 */
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        /** 二维码的边框 */
        hst.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;
        matrix = writer.encode(qrTxt, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
        matrix = updateBit(matrix, border);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {

            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                }
                else {
                    pixels[y * width + x] = WHITE;
                }
            }
        }

        Bitmap _map = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        _map.setPixels(pixels, 0, width, 0, 0, width, height);
        return _map;
    }

    /**
     * 缩放Bitmap
     */
    public static Bitmap getScaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        return newbm;
    }

    /**
     * 生成二维码的时候，所有的对应的空白或者有像素的对应的长宽都截取掉
     */

    private static BitMatrix updateBit(BitMatrix matrix, int margin) {
        // rec holds the left, top, width and height of the set region. Example: width 21 with
        // margin 2 gives a 25-wide matrix, with the pattern in columns 2 to 22.
        int tempM = margin * 2;
        int[] rec = matrix.getEnclosingRectangle(); // 获取二维码图案的属性
        int resWidth = rec[2] + tempM;
        int resHeight = rec[3] + tempM;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); // 按照自定义边框生成新的BitMatrix
        resMatrix.clear();
        for (int i = margin; i < resWidth - margin; i++) { // 循环，将二维码图案绘制到新的bitMatrix中
            for (int j = margin; j < resHeight - margin; j++) {
                // Maps target coordinates back into the source: shift by the margin, then add the
                // pattern's left and top offsets.
                if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

}
