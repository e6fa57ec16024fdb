/*
 * Produces a new blurred bitmap by replacing each pixel with the average colour of the square
 * block around it; the source bitmap is only read.
 */
package com.letv.tvos.intermodal.pay.util;

import android.graphics.Bitmap;

/**
 * 模糊处理（过期二维码）
 */
public class BlurUtils {

    /**
     * Half-width of the averaging block: an interior pixel averages 9 × 9 = 81 neighbours (2 × 4 +
     * 1 per axis).
     */
    private static final int RADIUS = 4;

    /**
     * 对图片做盒式模糊，返回新图片
     */
    public static Bitmap blur(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] blurred = new int[width * height];
        // Loads all pixels as packed ARGB ints, row by row, with a stride of one image width.
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = 0, g = 0, b = 0, count = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    int yy = y + dy;
                    // Neighbours outside the image are skipped, not clamped, so edge pixels
                    // average fewer samples; a corner pixel averages a 5 × 5 = 25 block.
                    if (yy < 0 || yy >= height) {
                        continue;
                    }
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= width) {
                            continue;
                        }
                        int p = pixels[yy * width + xx];
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        // count is at least 1 because the centre pixel is always inside the image.
                        count++;
                    }
                }
                // Source alpha is dropped and every output pixel is fully opaque; each channel is
                // the integer mean of that channel over the block.
                blurred[y * width + x] = 0xff000000 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(blurred, 0, width, 0, 0, width, height);
        return result;
    }
}
