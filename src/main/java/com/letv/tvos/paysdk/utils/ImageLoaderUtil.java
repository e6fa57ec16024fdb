/*
 * Builds Universal Image Loader settings: one global configuration and two sets of per-request
 * display options. getDefaultConfiguration looks up a placeholder drawable by name through ResUtil
 * and hands its id to getDefaultImageOptions. That placeholder is shown while loading, for an
 * empty URI and on failure. Both display option sets turn off memory and disk caching, scale
 * exactly and decode as RGB_565.
 */
package com.letv.tvos.paysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderUtil {
  
    public static ImageLoaderConfiguration  getDefaultConfiguration(Context context){
        ImageLoaderConfiguration.Builder builder=new ImageLoaderConfiguration.Builder(context);
        builder.threadPoolSize(3);
        builder.threadPriority(Thread.NORM_PRIORITY-2);
        builder.memoryCache(new WeakMemoryCache());
        builder.memoryCacheSize(2*1024*1024);//2M
        builder.memoryCacheSizePercentage(13);
        builder.diskCacheSize(50*1024*1024);//50M
        // If no drawable has that name, ResUtil.getDrawableId returns 0, and 0 is passed on as the
        // placeholder id.
        builder.defaultDisplayImageOptions(getDefaultImageOptions(ResUtil.getDrawableId(context, "letv_pay_payment_default_icon")));
        builder.writeDebugLogs(); 
        return builder.build();
    }
    
    /**
     * 配置图片加载设置的对象
     */
    public static DisplayImageOptions getDefaultImageOptions(int drawableId){
        DisplayImageOptions.Builder builder=new DisplayImageOptions.Builder();
        builder.showImageOnLoading(drawableId);
        builder.showImageForEmptyUri(drawableId);
        builder.showImageOnFail(drawableId);
        builder.cacheInMemory(false);
        builder.cacheOnDisk(false);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        // RGB_565 takes two bytes per pixel and has no alpha channel, so transparent areas of
        // loaded images are not kept.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }
    /**
     * 配置图片加载设置的对象
     */
    public static DisplayImageOptions getNoDefaultImageOptions(){
        DisplayImageOptions.Builder builder=new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(false);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }
}
