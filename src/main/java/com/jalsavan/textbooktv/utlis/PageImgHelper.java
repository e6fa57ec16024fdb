/*
 * Loads page images with Glide into an ImageView and records how the view's size compares with the
 * bitmap's, either as a tag on the parent view or through a callback. A WeakHashMap keeps the
 * token of each view's latest request, so when a view is reused for another page, a load that
 * finishes late is dropped and does not overwrite the newer image.
 */
package com.jalsavan.textbooktv.utlis;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.BookRatioTag;
import com.jalsavan.textbooktv.view.AudioImageView;
import com.belnevia.base.utils.C;

import java.util.Map;
import java.util.WeakHashMap;

public class PageImgHelper {

    /**
     * Weak keys let a view be collected once nothing else refers to it; each value is the token of
     * that view's latest request.
     */
    private static final Map<ImageView, Object> sLatestRequest = new WeakHashMap<>();

    /**
     * 加载图片，缓存
     */
    public static void loadImage(final int pageNo, final String url, final ImageView curShowImgView, final ViewGroup parentView){

        // A new token replaces any earlier one for this view, which marks older requests as stale.
        final Object requestToken = new Object();
        sLatestRequest.put(curShowImgView, requestToken);
        Glide.with(C.get())
                .asBitmap()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.teach_default)
                        .priority(Priority.NORMAL)
                        .dontAnimate()
                )
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Compares by identity: only the request whose token is still stored may
                        // draw.
                        if (sLatestRequest.get(curShowImgView) != requestToken) return;
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // View size divided by bitmap size: a view 960 px wide showing a 1920 px
                        // bitmap gives 0.5. A view that is not yet laid out has size 0, so the
                        // ratio is 0.
                        float wScale = (float) curShowImgView.getWidth() / (float) width;
                        float heightScale = (float) curShowImgView.getHeight() / (float) height;
                        curShowImgView.setImageBitmap(resource);
                        BookRatioTag ratioTag = new BookRatioTag(wScale, heightScale, pageNo);
                        // The parent's tag carries both ratios and the page number for code that
                        // reads them later.
                        parentView.setTag(ratioTag);
                    }
                });
    }


    public interface ImageRatioCallBack{
        void imageRatio(float wRatio,float hRatio);
    }

    /**
     * 加载图片，缓存
     */
    public static void loadImage(final int pageNo, final String url, final AudioImageView curShowImgView, final ViewGroup parent,
                                 final ImageRatioCallBack callBack){

        if(curShowImgView == null) return;
        final Object requestToken = new Object();
        sLatestRequest.put(curShowImgView, requestToken);

        Glide.with(C.get())
                .asBitmap()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.teach_default)
                        .placeholder(R.drawable.teach_default)
                        .priority(Priority.NORMAL)
                        .dontAnimate()
                )
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (sLatestRequest.get(curShowImgView) != requestToken) return;
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        float wScale = (float) curShowImgView.getWidth() / (float) width;
                        float heightScale = (float) curShowImgView.getHeight() / (float) height;
                        curShowImgView.setImageBitmap(resource);
                        // This overload tags the parent with only the page number and passes the
                        // ratios to the callback.
                        parent.setTag(pageNo);
                        callBack.imageRatio(wScale,heightScale);
                    }
                });
    }




}
