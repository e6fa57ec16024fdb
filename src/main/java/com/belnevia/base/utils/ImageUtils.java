package com.belnevia.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class ImageUtils {

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadImage(String url, int placeholderRes, ImageView imageView) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(imageView);
    }

    public static void loadCornerImage(String url, ImageView imageView, int radius) {
        Glide.with(imageView).load(url).apply(corners(radius)).into(imageView);
    }

    public static void loadCornerImage(Context context, int resId, ImageView imageView, int radius) {
        Glide.with(context).load(resId).apply(corners(radius)).into(imageView);
    }

    public static void setImageUri(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    private static RequestOptions corners(int radius) {
        return RequestOptions.bitmapTransform(new RoundedCorners(Math.max(radius, 1)));
    }
}
