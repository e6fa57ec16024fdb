/*
 * Runs video ads on a player page: front ads that play a series of video materials before content,
 * and an image ad shown while playback is paused. A static init stores the SDK settings and the
 * screen size. A front-ad request keeps only the type 3 ad spaces, fetches their materials,
 * installs the player callback and plays the first source. The player's prepared event then starts
 * playback and a countdown over the summed material lengths; the countdown's switch and finish
 * events drive playNext and onAdFinish. Pause ads use type 4 spaces and show an ImageView under a
 * fixed id inside the player, and the isAdFinish flag is shared by both flows.
 */
package cn.braletor.paysdk;

import android.content.Context;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.paysdk.Listener.CIBNPlayerListener;
import cn.braletor.paysdk.Listener.OnSplashAdvertListenner;
import cn.braletor.paysdk.Listener.OnVideoAdvertListenner;
import cn.braletor.paysdk.advert.Config;
import cn.braletor.paysdk.advert.CountDownView;
import cn.braletor.paysdk.advert.DataReport;
import cn.braletor.paysdk.advert.Dataservices;
import cn.braletor.paysdk.base.util.DensityUtil2;
import cn.braletor.paysdk.base.util.Logger;
import cn.braletor.paysdk.base.bean.AdInfoBean;
import cn.braletor.paysdk.base.bean.AdspaceBean;
import cn.braletor.paysdk.base.config.ApiUrls;
import cn.braletor.paysdk.player.BasePlayerPage;
import cn.braletor.paysdk.player.PlayerCallback;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CIBNAd extends Dataservices {
    private static final String TAG = "CIBNAd";
    /**
     * Screen size in pixels, filled by init; the height is snapped to 1080 or 720 when it falls in
     * the ranges near those values.
     */
    public static int ScreenHeight;
    public static int ScreenWidth;
    /**
     * Static context set by init and read by initScreenInfo; it is separate from the per-instance
     * context field.
     */
    private static Context mContext; // 上下文
    private List<AdInfoBean> adInfoBeans; // 广告素材列表
    private List<AdspaceBean> adspaceList;  // 广告位列表
    private CountDownView countdownView; // 广告计时
    /**
     * Shared by the front and pause ad flows: false while an ad is active, true after it ends. It
     * guards onAdFinish, playNext and isprepared against repeated or late calls.
     */
    private boolean isAdFinish;
    @IdRes
    int TAG1401 = 1000;
    private Context context;
    private CIBNPlayerListener mCibnPlayerListener;
    /**
     * Sum of getTimeLen over all front ad materials, passed to initCountdown as seconds.
     */
    private int time; // 总广告时间
    private OnVideoAdvertListenner onVideoAdvertListenner; // 广告监听
    /**
     * Index into adInfoBeans of the material now playing; it is reset to 0 on each successful
     * fetch and advanced by playNext.
     */
    private int pos; // 播放位置
    /**
     * Cached pause ad material; while it is set and its view still exists, a later pause shows it
     * again without a new fetch.
     */
    private AdInfoBean pauseAdInfoBean; // 暂停广告信息
    private DataReport dataReport;
    private BasePlayerPage videoView; // 主播放器
    /**
     * 监听回调
     */
    private PlayerCallback callBack = new PlayerCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {
            if (mCibnPlayerListener != null) {
                mCibnPlayerListener.stop();
            }
            Log.d("setPlayerCallback", "onStop");
        }

        @Override
        public void reset() {
        }

        @Override
        public void completion() {
        }

        @Override
        public void release() {
        }

        @Override
        public void isprepared() {
            // Once the ad flow has ended, prepared events are ignored, so they trigger no playback
            // start and no new countdown.
            if (isAdFinish) return;
            videoView.startPlayback();

            // 开始广告计时
            if (countdownView == null) {
                initCountdown(time);
            }
        }

        @Override
        public void videoSizeChange(int width, int height) {

        }

        @Override
        public void currUpdate(long time) {
        }

        @Override
        public void bufUpdate(int percent) {
        }

        @Override
        public void bufStart() {
        }

        @Override
        public void bufEnd() {
        }

        @Override
        public void ffStart() {
        }

        @Override
        public void error(int what, int extra, String msg) {
            // A playback error skips to the next material instead of ending the whole ad; after
            // the last material, playNext finishes only when no countdown exists.
            Logger.error(TAG, "播放广告报错");
            // 切换下一条广告
            playNext();
        }
    };

    public CIBNAd(Context context) {
        this.context = context;
        dataReport = new DataReport(context);
    }

    public CIBNAd(Context context, String tvDeviceId, String tvLoginId, String tvClientId) {

        this.context = context;
        dataReport = new DataReport(context);
        // Hands the three ids to the reporter through setSocurInfo so that its reports can carry
        // them.
        dataReport.setSocurInfo(tvDeviceId, tvLoginId, tvClientId);
    }


    /**
     * sdk 初始化
     */
    public static void init(Context context, String appId, String uniqueLogo, String chnid, String projid, String tid, String hid) {
        // Stores the settings in static Config fields and marks the SDK as initialized. mContext
        // must be set before initScreenInfo runs, because that method reads it.
        mContext = context;
        Config.appId = appId;
        Config.uniqueLogo = uniqueLogo;
        Config.chnid = chnid;
        Config.tid = tid;
        Config.hid = hid;
        Config.projid = projid;
        Config.isInited = true;
        // initCityCode is called only when ApiUrls.cityCode already holds a non-empty value.
        if (!TextUtils.isEmpty(ApiUrls.cityCode)) {
            // 初始化cityCode
            initCityCode(null);
        }


        // 初始化屏幕信息
        initScreenInfo();
    }

    /**
     * Reads the default display's size in pixels. Heights from 901 to 1259 become 1080 and heights
     * from 541 to 900 become 720; others are kept. For example, 1032 gives 1080, 900 gives 720 and
     * 540 stays 540.
     */
    private static void initScreenInfo() {

        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        ScreenWidth = width;
        ScreenHeight = height;
        if (ScreenHeight > 900 && ScreenHeight < 1260) {
            ScreenHeight = 1080;
        } else if (ScreenHeight > 540 && ScreenHeight <= 900) {
            ScreenHeight = 720;
        }

    }

    /**
     * 请求闪屏广告
     *
     * @param listener
     */

    public void requestSplashAd(OnSplashAdvertListenner listener) {
        // Delegates to getAdspaceList, which reports its result through the given listener.
        getAdspaceList(listener);

    }

    /**
     * 视频前贴广告方法
     *
     * @param player                     视频播放器
     * @param adspaceList                获取adspaceInfo广告位集
     * @param onVideoAdvertListenner 广告回调
     */
    protected void requestFrontAd(BasePlayerPage player, List<AdspaceBean> adspaceList, OnVideoAdvertListenner onVideoAdvertListenner) {

        Logger.debug(TAG, "requestFrontAd: ");
        // cancel clears the old listener before ending the previous ad, so that listener gets no
        // onCompletion. It also sets isAdFinish, which the private overload resets.
        cancel(); // 取消上一个广告
        if (dataReport == null) {
            dataReport = new DataReport(context);
        }
        // With no ad spaces the caller is told at once that the ads are done; a null listener is
        // rejected here.
        if (adspaceList == null || adspaceList.size() == 0) {
            if (onVideoAdvertListenner == null)
                throw new IllegalArgumentException("adCompletionListenner is null");
            onVideoAdvertListenner.onCompletion();
            return;
        }
        this.videoView = player;
        this.adspaceList = adspaceList;
        this.onVideoAdvertListenner = onVideoAdvertListenner;


        List<AdspaceBean> spaceBeans = new ArrayList<>();
        for (int i = 0; i < adspaceList.size(); i++) {
            AdspaceBean bean = adspaceList.get(i);
            // 只取前贴类型的广告位
            if (3 == bean.getAdSpaceType()) {
                spaceBeans.add(bean);
            }
        }
        // If there is no type 3 space, completion is reported without any request.
        if (spaceBeans.size() > 0) {
            requestFrontAd(spaceBeans, onVideoAdvertListenner);
        } else {
            Log.d(TAG, "没有前贴广告位");
            onVideoAdvertListenner.onCompletion();
        }
    }

    /**
     * 视频前贴广告请求
     *
     * @param spaces                     广告位列表信息
     * @param onVideoAdvertListenner 广告监听回调
     */
    private void requestFrontAd(List<AdspaceBean> spaces, OnVideoAdvertListenner onVideoAdvertListenner) {
        // Every dependency is checked up front, because the callbacks below use them without
        // further checks.
        if (context == null || videoView == null || videoView.getVideoView() == null || onVideoAdvertListenner == null) {
            throw new IllegalArgumentException("requestFrontAd some params is null");
        }
        isAdFinish = false;
        this.onVideoAdvertListenner = onVideoAdvertListenner;
        // Installs callBack so that the player's prepared and error events drive the countdown and
        // playNext.
        videoView.setPlayerCallback(callBack);
        this.onVideoAdvertListenner.onStart();
        // 请求广告素材
        getAdInfo(spaces, 2, new OnSplashAdvertListenner() {
            @Override
            public void onAdSuccess(List<AdInfoBean> adInfoBean) {

                CIBNAd.this.adInfoBeans = adInfoBean;
                if (adInfoBean != null && adInfoBean.size() > 0) {
                    pos = 0;
                    time = 0;
                    // The total is the sum of each material's length; for example, 5 and 10 give
                    // 15, which later becomes a 15000 ms countdown.
                    for (AdInfoBean adInfoBean1 : CIBNAd.this.adInfoBeans) {
                        time += adInfoBean1.getTimeLen();
                    }
                    //  上报广告开始
                    dataReport.adStart(CIBNAd.this.adInfoBeans.get(pos), "3");
                    // 开始加载广告素材
                    videoView.setPlayDataSource(CIBNAd.this.adInfoBeans.get(pos).getSourceUrl(), 0);

                } else {
                    Log.i(TAG, "广告位下无广告素材");
                    // An empty result ends the flow through onAdFinish, which notifies the
                    // listener.
                    onAdFinish();
                }
            }

            @Override
            public void onAdFailed(int logError) {
                Logger.debug(TAG, "requestFrontAd onADFialed--> errorCode:" + logError);
                // A failed fetch ends the flow the same way as an empty result.
                onAdFinish();
            }
        });
    }

    /**
     * 初始化广告计时
     */
    private void initCountdown(int second) {
        // An existing countdown is stopped and rearmed with the new length rather than replaced,
        // so it keeps its overridden callbacks.
        if (countdownView != null) {
            countdownView.cancel();
            countdownView.reset(second * 1000, 1000);
        } else {
            // Both values are in milliseconds: the total length and a 1000 ms tick. For example,
            // 15 seconds gives 15000.
            countdownView = new CountDownView(context, second * 1000, 1000) {
                @Override
                public void onFinish() {
                    Logger.debug(TAG, "onFinish: ");
                    onAdFinish();
                }

                @Override
                public void onSwitch(int progress) {
                    Log.i(TAG, "onSwitch: 切换广告素材");
                    // Each switch event from the countdown advances to the next material.
                    playNext();
                }
            };
        }
        countdownView.setAdList(adInfoBeans);
        // The countdown is added only when it is not already the player's child, so a reused
        // countdown is not added twice. It sits at the top right with a 20dp top margin and a 40dp
        // right margin.
        if (countdownView.getParent() != videoView) {
            RelativeLayout.LayoutParams cdLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cdLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cdLayoutParams.setMargins(0, DensityUtil2.dip2px(20), DensityUtil2.dip2px(40), 0);
            videoView.addView(countdownView, cdLayoutParams);
        }
        countdownView.start();
    }


    /**
     * //播放暂停调用
     */
    protected void onVideoPause() {
        // With no stored ad spaces, for example before any requestFrontAd call, no pause ad is
        // shown.
        if (adspaceList == null || adspaceList.size() == 0) {

            return;
        }

        List<AdspaceBean> spaceBeans = new ArrayList<>();
        for (int i = 0; i < adspaceList.size(); i++) {
            AdspaceBean bean = adspaceList.get(i);
            // Type 4 spaces are the pause ad slots; the private overload shows one of them.
            if (4 == bean.getAdSpaceType()) {
                spaceBeans.add(bean);
            }
        }
        if (spaceBeans.size() > 0) {
            onVideoPause(spaceBeans);
        } else {
            Logger.warn(TAG, "没有播放暂停广告位");

        }

    }

    /**
     * //播放暂停调用
     */
    private void onVideoPause(final List<AdspaceBean> spaceBeans) {
        if (videoView == null) {
            throw new IllegalArgumentException("videoView is null");
        }
        if (spaceBeans == null) return;
        // Marks an ad as active, so that onVideoReStart and the result below can tell whether the
        // pause has already ended.
        isAdFinish = false;

        final View adView = videoView.findViewById(TAG1401);
        // Fast path: reuses the existing view and the cached material, reports a new start and
        // reloads the image.
        if (adView != null && pauseAdInfoBean != null) {

            adView.setVisibility(View.VISIBLE);
            dataReport.adStart(pauseAdInfoBean, "4");
            loadImge(context, pauseAdInfoBean.getSourceUrl(), (ImageView) adView);
            Log.i("TAG", "getSourceUrl:" + pauseAdInfoBean.getSourceUrl());
        } else {
            getAdInfo(spaceBeans, 1, new OnSplashAdvertListenner() {
                @Override
                public void onAdSuccess(List<AdInfoBean> adInfoBean) {
                    adInfoBeans = adInfoBean;
                    // Returns when the result has no usable first item with a source URL.
                    if (adInfoBeans == null || adInfoBeans.size() <= 0 || adInfoBeans.get(0) == null || adInfoBeans.get(0).getSourceUrl() == null)
                        return;
                    // Drops the result if the player is gone or if playback resumed, which sets
                    // isAdFinish, while the fetch was still running.
                    if (videoView == null || isAdFinish) return;
                    pauseAdInfoBean = adInfoBeans.get(0);

                    final View adView = videoView.findViewById(TAG1401);

                    ImageView imageView;
                    if (adView == null) {
                        imageView = new ImageView(context);
                        imageView.setId(TAG1401);

                        int height = 0;
                        int width = 0;
                        // The size comes from the ad space whose id matches the material's. If
                        // none matches, or either side is 0, the image fills the player with
                        // CENTER_INSIDE; otherwise it uses that size in dp with FIT_CENTER.
                        for (AdspaceBean spaceBean : spaceBeans) {
                            if (spaceBean.getAdSpaceId().equals(pauseAdInfoBean.getAdSpaceId())) {
                                height = spaceBean.getAdSpaceH();
                                width = spaceBean.getAdSpaceW();
                                break;
                            }
                        }
                        RelativeLayout.LayoutParams adLayoutParams;
                        if (height == 0 || width == 0) {
                            adLayoutParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        } else {
                            adLayoutParams = new RelativeLayout.LayoutParams(
                                    DensityUtil2.dip2px(width), DensityUtil2.dip2px(height));
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        videoView.addView(imageView, adLayoutParams);
                    } else {
                        // A view left hidden by onVideoReStart is reused and shown again.
                        imageView = (ImageView) adView;
                        adView.setVisibility(View.VISIBLE);
                    }
                    dataReport.adStart(pauseAdInfoBean, "4");
                    loadImge(context, pauseAdInfoBean.getSourceUrl(), imageView);
                    Log.i("TAG", "getSourceUrl:" + pauseAdInfoBean.getSourceUrl());
                }

                @Override
                public void onAdFailed(int logError) {

                }
            });
        }
    }

    /**
     * 播放暂停结束调用
     */
    protected void onVideoReStart() {
        // Runs only while a pause ad is active; the flag is set first, so repeated calls do
        // nothing.
        if (videoView == null || isAdFinish) return;
        isAdFinish = true;
        final View adView = videoView.findViewById(TAG1401);
        if (adView != null && adView.getVisibility() == View.VISIBLE) {
            // The view is hidden rather than removed, so the next pause can reuse it together with
            // the cached material.
            adView.setVisibility(View.GONE);
            dataReport.adEnd(null);
            dataReport.adFinish();
        }
    }

    protected void resume() {
        // Restarts an existing countdown; pause below cancels it.
        if (countdownView != null) {
            countdownView.start();
        }
    }

    protected void pause() {
        if (countdownView != null) {
            countdownView.cancel();
        }
    }

    /**
     * 取消广告
     */
    protected void cancel() {
        onVideoAdvertListenner = null;
        onAdFinish();
    }

    /**
     * Tears down the current ad at most once per activation: it reports the end, removes the
     * countdown, notifies the listener and removes the pause ad view.
     */
    private void onAdFinish() {
        // Returns early when the ad has already finished, so the reports and onCompletion happen
        // only once.
        if (isAdFinish) return;
        isAdFinish = true;
        dataReport.adEnd(null);
        dataReport.adFinish();
        if (countdownView != null) {
            countdownView.cancel();
            if (videoView != null) {
                videoView.removeView(countdownView);
            }
            countdownView = null;
        }

        // The listener is notified once and then cleared, so a later finish cannot call it again.
        if (onVideoAdvertListenner != null) {
            onVideoAdvertListenner.onCompletion();
            onVideoAdvertListenner = null;
        }
        if (videoView != null) {
            // Removes the pause ad view entirely. Together with clearing pauseAdInfoBean, this
            // makes the next pause fetch a new material.
            final View adView = videoView.findViewById(TAG1401);
            if (adView != null) {
                videoView.removeView(adView);
            }
        }
        pauseAdInfoBean = null;
    }

    private void playNext() {
        if (isAdFinish) return;
        // pos is advanced before the bounds check, so after the last of n materials it equals n.
        pos++;
        if (adInfoBeans != null && adInfoBeans.size() > pos) {
            try {
                // Reports the end of the previous material and the start of the next with type
                // code 3. Exceptions here are only printed, leaving the countdown to end the flow.
                dataReport.adEnd(adInfoBeans.get(pos - 1));
                dataReport.adStart(adInfoBeans.get(pos), "3");
                // 开始加载广告素材
                videoView.setPlayDataSource(adInfoBeans.get(pos).getSourceUrl(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug(TAG, "全部素材播放完成！");
            // While a countdown exists, its onFinish ends the flow; otherwise playNext ends it
            // here.
            if (countdownView == null) {
                onAdFinish();
            }
        }
    }

    public void setCibnPlayListener(CIBNPlayerListener listener) {
        this.mCibnPlayerListener = listener;
    }

    public static void loadImge(Context context, String url, ImageView imageView) {
        // Casting url to Object selects Glide's load(Object) overload; the image loads into
        // imageView.
        Glide.with(context).load((Object) url).into(imageView);
    }
}
