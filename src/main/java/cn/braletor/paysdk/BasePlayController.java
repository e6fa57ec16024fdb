/*
 * Requests a play address for a content item from the server, keeps the parsed result and hands it
 * to a subclass, which chooses how playback starts. fetchVideoUrl posts the HTTP outcome to the
 * handler, so videoUrlResult is written and loadPlayUrl runs on the looper of the thread that
 * built the controller. The status and price checks, getMediaUrl and the play helpers all read
 * that stored result, and each play helper hands off to startPlayback, directly or after an ad, to
 * configure the video view. init must run first: with no view, errors are dropped and the play
 * helpers return without doing anything. Error codes are built by adding offsets to a base code
 * chosen by the subclass.
 */
package cn.braletor.paysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.braletor.paysdk.Listener.CIBNGetStreamListener;
import cn.braletor.paysdk.Listener.CIBNPlayerListener;
import cn.braletor.paysdk.Listener.OnVideoAdvertListenner;
import cn.braletor.paysdk.base.SdkCore;
import cn.braletor.paysdk.base.bean.VideoUrlInfoBean;
import cn.braletor.paysdk.base.bean.VideoUrlResultBean;
import cn.braletor.paysdk.base.config.SdkConfig;
import cn.braletor.paysdk.base.jni.HttpRequest;
import cn.braletor.paysdk.base.jni.HttpResponseListener;
import cn.braletor.paysdk.base.jni.SimpleHttpResponseListener;
import cn.braletor.paysdk.player.PlayerParameterUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePlayController {

    private Context context;
    private CIBNVideoView videoView;
    private CIBNPlayerListener playerListener;
    private CIBNGetStreamListener streamListener;
    private CIBNAd ad;

    /**
     * Latest server result; each 1001 message replaces it, even with null, and every status and
     * URL getter reads it.
     */
    private VideoUrlResultBean videoUrlResult;
    private String proxyAddress = "";
    /**
     * Passed to getPlayUrl when non-empty; null or empty selects the default play URL.
     */
    private String extraParams = "";

    protected void init(Context context, CIBNVideoView videoView, CIBNPlayerListener playerListener) {
        this.context = context;
        this.videoView = videoView;
        this.playerListener = playerListener;
    }

    protected void requestPlay(String contentId, String childId, int vodFlag) {
        requestPlayUrl(contentId, childId, vodFlag, 0);
    }

    /**
     * Starts the URL request first, so it carries whatever termId is set at this moment; the
     * terminal-info and authentication retries that follow only change SdkCore state for later
     * requests and for the SDK error offsets.
     */
    protected void requestPlayUrl(String contentId, String childId, int vodFlag, int startTime) {
        fetchVideoUrl(contentId, childId, vodFlag, startTime);
        if (TextUtils.isEmpty(SdkCore.termId)) {
            //前面没有设置成功, 第二次重新设置
            SdkCore.getInstance().setTerminalInfo((HttpResponseListener) null);
        }
        if (!SdkCore.getInstance().authorized) {
            //鉴权未成功, 重新鉴权
            SdkCore.getInstance().authenticate();
        }
    }

    /**
     * Builds the request body as a JSON object from SdkConfig and SdkCore state; vodFlag 0, 1 and
     * 2 map to video, live and loop, and any other value leaves contentType out.
     */
    protected void fetchVideoUrl(String contentId, String childId, int vodFlag, int startTime) {
        Map<String, String> map = new HashMap<>();
        map.put("epgId", String.valueOf(SdkCore.epgId));
        map.put("contentId", contentId);
        map.put("childId", childId);
        if (vodFlag == 0) {
            map.put("contentType", "video");
        } else if (vodFlag == 1) {
            map.put("contentType", "live");
        } else if (vodFlag == 2) {
            map.put("contentType", "loop");
        }
        map.put("projectId", String.valueOf(SdkConfig.projectId));
        map.put("appId", String.valueOf(SdkConfig.appId));
        map.put("channelId", String.valueOf(SdkConfig.channelId));
        map.put("userId", String.valueOf(SdkConfig.userId));
        map.put("termId", SdkCore.termId);
        map.put("version", SdkConfig.version);
        String replay = JSON.toJSONString(map);
        // Neither callback applies the result; both post to the handler, so the stored result and
        // loadPlayUrl are touched only on the handler's thread.
        HttpRequest.getInstance().excute("getVideoUrl", SdkCore.baseUrl + "/getPlayUrl?", replay, new SimpleHttpResponseListener() {

            @Override
            public void onSuccess(Object obj) {
                handleResult((VideoUrlResultBean) obj);
            }

            public void handleResult(VideoUrlResultBean data) {
                if (data != null) {
                    Log.d("getVideoUrl", data.toString());
                    // Stores the requested start offset on the result so getStartTime2 can return
                    // it later; a null result is still forwarded and becomes the stored result.
                    data.setStartTime(startTime);
                }

                Message message = Message.obtain();
                message.obj = data;
                message.what = 1001;
                // what 1001 carries the result bean and 1002 the error text; the handler switches
                // on these two values.
                handler.sendMessage(message);
            }

            @Override
            public void onError(String cause) {
                Message message = Message.obtain();
                message.obj = cause;
                message.what = 1002;
                handler.sendMessage(message);
            }

        });
    }

    protected void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    protected String getProxyAddress() {
        return proxyAddress;
    }

    /**
     * Reports through the view with a fixed category value; does nothing before init supplies a
     * view.
     */
    protected void notifyError(int code, String message) {
        if (videoView != null)
            videoView.notifyError(100000300, code, message);
    }

    /**
     * True when there is no data or priceType is anything other than "2"; for example priceType
     * "1" gives true.
     */
    protected boolean isPayRequired() {
        return getData() == null || !"2".equals(getData().getPriceType());
    }

    protected boolean isAuthRestricted() {
        return getData() != null && "3".equals(getData().getAuthCode());
    }

    protected boolean isTimeLimited() {
        return getData() != null && "1".equals(getData().getIsLimitTime());
    }


    /**
     * Null data or a null or empty status gives 0; a non-numeric status makes Integer.parseInt
     * throw NumberFormatException.
     */
    public int getStatus2() {
        return (getData() != null && getData().getStatus() != null && !getData().getStatus().isEmpty()) ? Integer.parseInt(getData().getStatus()) : 0;
    }

    public VideoUrlResultBean getResult() {
        return videoUrlResult;
    }

    public VideoUrlInfoBean getData() {
        return (videoUrlResult == null) ? null : videoUrlResult.getData();
    }

    /**
     * With no extra parameters the default URL for the media list is used; otherwise the
     * parameters are applied through getPlayUrl. No data or no media yields an empty string, not
     * null.
     */
    public String getMediaUrl() {
        if (getData() != null && getData().getMedia() != null) {
            Log.d("getVideoRP", "getVideoRP----------2>>" + extraParams);
            if (extraParams == null || extraParams.isEmpty())
                return PlayerParameterUtils.getInstance().getDefaultPlayUrl(getData().getMedia());
            return PlayerParameterUtils.getInstance().getPlayUrl(getData().getMedia(), extraParams, true);
        } else {
            return "";
        }
    }

    public int getStartTime2() {
        // Returns the start offset stored by fetchVideoUrl only when media exist, otherwise 0.
        return (getData() != null && getData().getMedia() != null) ? videoUrlResult.getStartTime() : 0;
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the controller and handles the HTTP callback's messages there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                videoUrlResult = (VideoUrlResultBean) msg.obj;
                loadPlayUrl();
            } else if (msg.what == 1002) {
                String cause = (String) msg.obj;
                Log.e("getVideoUrl", "getVideoUrl onError , " + (cause == null ? "" : cause));
                // SDK offsets are added to 60000; with no termId and no authorization this gives
                // 60030.
                notifyError(appendSdkCode(60000), "获取视频地址失败");
            }
        }
    };

    /**
     * Called after each successful fetch with the new result already stored; subclasses check it
     * and pick a play helper.
     */
    protected abstract void loadPlayUrl();

    protected void playFree(String url) {
        playWithAd(url, 0);
    }

    /**
     * Returns silently without data, view or context. With no ad list the content plays at once;
     * otherwise a front ad is requested and the content starts only when the ad completes. If the
     * view has no player page, nothing is started.
     */
    protected void playWithAd(final String url, final int startTime) {
        if (getData() == null || videoView == null || context == null) return;
        if (getData().getAd() == null || getData().getAd().size() == 0) {
            Log.d("getVideoUrl", "获取广告数据失败");
            playAt(url, startTime);
        } else {
            Log.d("getVideoUrl", "cibnPlayerPage1");
            if (videoView.getCIBNPlayerPage() != null) {
                Log.d("getVideoUrl", "cibnPlayerPage2");
                // A new ad object per request; cancelAd, pauseAd and resumeAd act on it until
                // startPlayback clears it.
                ad = new CIBNAd(context, getData().getContentId(), getData().getChildId(), getData().getVideoType());
                bindAdListener();
                ad.requestFrontAd(videoView.getCIBNPlayerPage(), getData().getAd(), new OnVideoAdvertListenner() {
                    @Override
                    public void onSource(String source) {
                    }

                    @Override
                    public void onStart() {
                        if (playerListener != null) {
                            playerListener.ffStart();
                            playerListener.adOnStart();
                        }
                        // Flags ad playback on the view; startPlayback resets the flag when
                        // content starts.
                        videoView.setIsAdPlaying(true);
                    }

                    @Override
                    public void onCompletion() {
                        Log.d("getVideoUrl", "cibnPlayerPage3");
                        if (playerListener != null) playerListener.adOnCompletion();
                        // Ad completion leads into normal playback with the same URL and start
                        // offset.
                        playAt(url, startTime);
                    }

                });
            }
        }
    }

    protected void cancelAd() {
        if (ad != null) ad.cancel();
    }

    protected void pauseAd() {
        if (ad != null) ad.onVideoPause();
    }

    protected void resumeAd() {
        if (ad != null) ad.onVideoReStart();
    }

    private void bindAdListener() {
        if (ad != null) ad.setCibnPlayListener(playerListener);
    }

    public void playPaid(String url) {
        startPlayback(url, false, 0, 0, 0);
    }

    public void playAt(String url, int startTime) {
        startPlayback(url, false, startTime, 0, 0);
    }

    public void playLimited(String url, int startTime, int endTime) {
        startPlayback(url, true, startTime, endTime, 0);
    }

    protected void playPreview(String url) {
        if (videoView == null) return;
        // Start, end and preview length come from the stored data, so data must be present; only
        // the view is checked.
        startPlayback(url, true, getData().getStartTime(), getData().getEndTime(), getData().getLooktime());
    }

    /**
     * The data source is set last, after the limit, end time and preview length, so those settings
     * are already in place when the source is given to the view.
     */
    protected void startPlayback(String url, boolean limitPlay, int startTime, int endTime, int duration) {
        if (videoView == null) return;
        updateInfo(url);
        // Dropping the reference makes cancelAd, pauseAd and resumeAd do nothing from here on.
        ad = null;
        videoView.setIsAdPlaying(false);
        videoView.attachPlayerCallback();
        videoView.setIsLimit(limitPlay);
        videoView.setEndTime(endTime);
        videoView.setLookTime(duration);
        videoView.setPlayDataSource(url, startTime);
    }

    protected void updateInfo(String url) {
        if (videoView != null)
            videoView.applyVideoInfo(url, getData(), getStatus2());
    }

    public void setExtraParams(String parameter) {
        extraParams = parameter;
    }

    public void setStreamListener(CIBNGetStreamListener listener) {
        streamListener = listener;
    }

    /**
     * Hands the parameter list held by PlayerParameterUtils to the listener, if one is set.
     */
    public void notifyStreams() {
        if (streamListener != null)
            streamListener.getStreams(PlayerParameterUtils.getInstance().getVideoParameterList());
    }

    /**
     * Adds only the offset of the first failing check: no result +100, a code other than "1000"
     * (case-insensitive) +200, no data +300, no media +400. For example base 30000 with code
     * "1000", data present and an empty media list gives 30400; a complete result leaves the code
     * unchanged, which subclasses test with a greater-than check.
     */
    protected int appendStatusCode(int errcode) {
        if (getResult() == null) {
            errcode += 100;
        } else if (!getResult().getCode().equalsIgnoreCase("1000")) {
            errcode += 200;
        } else if (getData() == null) {
            errcode += 300;
        } else if (getData().getMedia() == null || getData().getMedia().size() <= 0) {
            errcode += 400;
        }
        return errcode;
    }

    /**
     * The offsets add up: empty termId +10 and failed authorization +20, so 40300 can become
     * 40330.
     */
    protected int appendSdkCode(int errcode) {
        // 终端信息为空
        if (TextUtils.isEmpty(SdkCore.termId)) {
            errcode += 10;
        }
        // 鉴权未成功
        if (!SdkCore.getInstance().authorized) {
            errcode += 20;
        }
        return errcode;
    }

}
