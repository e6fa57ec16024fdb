/*
 * A RelativeLayout that hosts one CIBNPlayerPage and drives playback in three modes, chosen by
 * which data setter is called: on-demand (playMode 0, VodPlayController), live (1,
 * LivePlayController) and carousel (2, LoopPlayController). Each setter records contentId, childId
 * and sourceType and builds a fresh controller; all but the proxy setter then ask it for a play
 * URL. Protected setters let package code supply the stream, the trial window, the allowed look
 * time and the limit flag. Player events arrive through PlayerCallback and are forwarded to the
 * CIBNPlayerListener, while limited playback is enforced in start, seekTo and currUpdate.
 * Remaining trial time is saved on reset: locally for live, over HTTP for carousel.
 */
package cn.braletor.paysdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.braletor.paysdk.Listener.CIBNGetStreamListener;
import cn.braletor.paysdk.Listener.CIBNPlayerListener;
import cn.braletor.paysdk.base.SdkCore;
import cn.braletor.paysdk.base.config.SdkConfig;
import cn.braletor.paysdk.base.util.DateFormatter;
import cn.braletor.paysdk.base.util.Logger;
import cn.braletor.paysdk.base.util.LongStore;
import cn.braletor.paysdk.base.util.TaskRunner;
import cn.braletor.paysdk.base.bean.PlaySave;
import cn.braletor.paysdk.base.bean.VideoUrlBean;
import cn.braletor.paysdk.base.bean.VideoUrlInfoBean;
import cn.braletor.paysdk.base.jni.HttpRequest;
import cn.braletor.paysdk.base.jni.HttpResponseListener;
import cn.braletor.paysdk.player.CIBNPlayerPage;
import cn.braletor.paysdk.player.PlayerCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 对外提供的播放视图，封装了 {@link CIBNPlayerPage} 与各类播放控制器的调用，
 * 并实现 {@link PlayerCallback} 接口，监听播放器的状态并转发给 {@link CIBNPlayerListener}。
 */
public class CIBNVideoView extends RelativeLayout implements PlayerCallback {
    public static final String TAG = "CIBNVideoView";

    //当前屏幕铺满类型:0为默认铺满，1为铺满，2为按宽度适应，3为按高度适应
    private int screenMode;

    //最外层Context
    private Context context;

    //播放器页面
    private CIBNPlayerPage playerPage;
    /**
     * Controller for the current mode; every data setter replaces it and both destroy methods set
     * it to null.
     */
    private BasePlayController dataSource;
    private RelativeLayout container;
    private RelativeLayout.LayoutParams pageLayoutParams;
    /**
     * 0 on-demand, 1 live, 2 carousel, as set by the data setters; applyVideoInfo switches live
     * playback of actionType 3 to 0.
     */
    private int playMode = 0;

    /**
     * Must be numeric for carousel, because requestFreeTime parses it with Long.parseLong; it is
     * also part of the local live key.
     */
    protected String contentId = "";
    private String childId ="";

    //鉴权是否试看结束
    private boolean trialEnded = false;

    //是否受限
    private boolean limited = false;

    //广告是否在播放，广告播放时不响应播放控制
    private boolean adPlaying = false;
    private boolean liveFreeTimeLoaded = false;
    /**
     * Passed to setVideoDisc: 0 on-demand, 2 live, 3 carousel.
     */
    private int sourceType;
    /**
     * Trial window in milliseconds for on-demand: startTime comes from setPlayDataSource and
     * endTime from setEndTime.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Last known position, updated by seekTo, currUpdate and setPlayDataSource; start() compares
     * it against the trial window.
     */
    long lastPosition;
    /**
     * Previous currUpdate position and the gap to the current one; the gap is what gets subtracted
     * from freeTime.
     */
    private long lastCurrentTime = 0;
    private long elapsedDelta = 0;
    /**
     * Remaining trial milliseconds for live and carousel; -1 right after setLiveDataResource finds
     * nothing stored.
     */
    private long freeTime = 0;

    /**
     * Position captured before switching streams; isprepared seeks to it once and then clears it.
     */
    private long savedPosition = 0;

    //试看开始状态，是否第一次要通知视频开始试看,用于保证只会通知一次鉴权试看开始状态
    private boolean trialStartPending = true;

    /**
     * All three constructors end in initView, so the player page exists as soon as the view is
     * built.
     */
    public CIBNVideoView(Context context) {
        super(context);
        initView(context);
    }

    public CIBNVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CIBNVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The view itself is the container; the page fills it and is centred.
     */
    private void initView(Context context) {
        this.context = context;
        container = this;
        pageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(pageLayoutParams);
        container.setGravity(Gravity.CENTER);
        playerPage = new CIBNPlayerPage(this.context);
        playerPage.setLayoutParams(pageLayoutParams);
        container.addView(playerPage);
    }

    /**
     * 设置点播视频数据
     * @param contentId 视频id
     */
    @SuppressWarnings("unused")
    public void setVideoDataResource(String contentId, String changeBefore) {
        // The shorter overloads fill in an empty changeAfter and a history time of 0.
        setVideoDataResource(contentId, changeBefore, "", 0);
    }

    /**
     * 设置点播视频数据
     * @param contentId 视频id
     */
    @SuppressWarnings("unused")
    public void setVideoDataResource(String contentId, String changeBefore, String changeAfter) {
        setVideoDataResource(contentId, changeBefore, changeAfter, 0);
    }

    /**
     * 设置点播视频数据
     * @param contentId 视频id
     */
    @SuppressWarnings("unused")
    public void setVideoDataResource(String contentId, String changeBefore, int historyTime) {
        setVideoDataResource(contentId, changeBefore, "", historyTime);
    }

    /**
     * 设置点播视频数据，changeAfter 不为空时会先记录当前播放位置并停止播放
     * @param contentId 视频id
     */
    public void setVideoDataResource(String contentId, String changeBefore, String changeAfter, int historyTime) {
        // A non-empty changeAfter means a switch within the same playback: the position is kept,
        // so isprepared can restore it on the new stream.
        if (changeAfter != null && !changeAfter.isEmpty() && null != playerPage) {
            savedPosition = playerPage.getCurrentPosition();
            playerPage.stop();
        }

        playMode = 0;
        this.contentId = contentId;
        this.childId = changeBefore;
        sourceType = 0;
        dataSource = new VodPlayController();
        dataSource.setExtraParams(changeAfter);
        // The history time is handed on to the controller's play-URL request.
        setNeedfulData(historyTime);
    }

    /**
     * 设置点播片段数据，结束时间与开始时间的差不能超过600
     * @param contentId 视频id
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    public void setVideoMiddleData(String contentId, String changeBefore,
                                   int startTime, int endTime) {
        // Only app keys on the short-video whitelist may use this; other callers are logged and
        // nothing changes.
        if (!Arrays.asList(SdkConfig.shortVideoWhitelist)
                .contains(SdkCore.getInstance().appKey)) {
            Log.e(TAG, "没有播放短视频权限");
            return;
        }

        // The window may be at most 600 wide and must not be reversed, e.g. 100–700 passes,
        // 100–701 and 700–100 are rejected.
        if (endTime - startTime > 600 || endTime < startTime) {
            Log.e(TAG, "播放时间设置有误");
            return;
        }

        playMode = 0;
        this.contentId = contentId;
        this.childId = changeBefore;
        sourceType = 0;
        dataSource = new VodPlayController();
        ((VodPlayController) dataSource).setLocalRange(startTime * 1000, endTime);
        // Requests the URL with a history time of 0.
        refreshData();
    }

    /**
     * 设置点播视频数据
     * @param contentId 视频id
     * @param proxyAddress 代理
     */
    public void setProxyVideoDataResource(String contentId, String changeBefore, String proxyAddress) {
        // Only stores the state and the proxy on a new controller; no play URL is requested here.
        playMode = 0;
        this.contentId = contentId;
        this.childId = changeBefore;
        sourceType = 0;
        dataSource = new VodPlayController();
        dataSource.setProxyAddress(proxyAddress);
    }

    /**
     * 设置直播资源
     * @param contentId 频道id
     */
    public void setLiveDataResource(String contentId, String scheduleId) {
        playMode = 1;
        this.contentId = contentId;
        this.childId = scheduleId;
        sourceType = 2;
        // Restores the remaining live trial time saved for this content and schedule; -1 means
        // none was stored, so setLookTime may later set it from the look time.
        freeTime = getLiveFreeTime();
        if (freeTime != -1)
            liveFreeTimeLoaded = true;
        dataSource = new LivePlayController();
        refreshData();
    }

    /**
     * 设置轮播视频数据，先获取当天已保存的试看时间
     * @param contentId 视频id
     */
    public void setCarouselDataResource(String contentId, String changeBefore) {
        playMode = 2;
        this.contentId = contentId;
        this.childId = changeBefore;
        sourceType = 3;
        dataSource = new LoopPlayController();
        // The play URL is requested only after this answer arrives: both callbacks end in
        // refreshData.
        requestFreeTime(new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                Logger.debug("getFreeTime", response);
                if (TextUtils.isEmpty(response))
                    return;
                JSONObject jsonObject = JSON.parseObject(response);
                // A stored progress value is used only when its tmp date equals today's formatted
                // date; an older value is ignored and setLookTime supplies the time instead.
                if (jsonObject.containsKey("progress") && jsonObject.containsKey("tmp")) {
                    long progress = jsonObject.getLongValue("progress");
                    String tmp = jsonObject.getString("tmp");
                    if (DateFormatter.format(System.currentTimeMillis()).equals(tmp)) {
                        freeTime = progress;
                        liveFreeTimeLoaded = true;
                    }
                }
                refreshData();

                // Shared record of the current ids; bufStart reads them back to re-request
                // carousel playback.
                PlaySave playSave = PlaySave.getInstance();
                playSave.setChildId(childId);
                playSave.setContentId(contentId);
            }

            @Override
            public void onError(String response) {
                Logger.debug("getFreeTime", response);
                liveFreeTimeLoaded = false;
                refreshData();
            }
        });
    }

    private void refreshData() {
        setNeedfulData(0);
    }

    //请求视频数据
    private void setNeedfulData(int historyTime) {
        // init receives this view and the listener as they are now, so setCIBNPlayerListener
        // should be called before any data setter.
        dataSource.init(context, this, playerListener);
        dataSource.requestPlayUrl(contentId, childId, playMode, historyTime);
        dataSource.setStreamListener(streamListener);
    }
    //获取播放流回调
    private CIBNGetStreamListener streamListener;

    /**
     * Takes effect at the next setNeedfulData call.
     */
    public void setOnGetStreamListener(CIBNGetStreamListener streamListener){
        this.streamListener = streamListener;
    }

    private void requestFreeTime(HttpResponseListener listener) {
        // The request carries 110L and the numeric contentId; a non-numeric id throws
        // NumberFormatException before anything is sent.
        HttpRequest.getInstance().excute("getComcaLivePreviewTimeGet", 110L, Long.parseLong(contentId), new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (listener != null)
                    listener.onSuccess(response);
            }

            @Override
            public void onError(String response) {
                if (listener != null)
                    listener.onError(response);
            }
        });
    }

    public void stop() {

        if (playerPage != null)
            playerPage.stop();
    }

    /**
     * Releases the page on the calling thread; afterwards playerPage is null and most methods
     * return without doing anything.
     */
    public void playerDestroy() {
        if (dataSource != null)
            dataSource.cancelAd();
        dataSource = null;
        if (playerListener != null)
            adPlaying = false;

        if (playerPage != null) {
            releasePlayerPage();
        }
    }

    /**
     * Same as playerDestroy, but the page release runs on TaskRunner instead of the calling
     * thread.
     */
    public void playerDestroyTask() {
        if (dataSource != null)
            dataSource.cancelAd();
        dataSource = null;
        if (playerListener != null)
            adPlaying = false;

        if (playerPage != null) {
            TaskRunner.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    releasePlayerPage();
                }
            });
        }
    }

    /**
     * Callers check playerPage for null first; it stays null until the view is rebuilt.
     */
    private void releasePlayerPage() {
        playerPage.release();
        playerPage = null;
    }

    /**
     * Ignored while an ad plays; otherwise both the video and the ad are paused.
     */
    public void pause() {
        if (adPlaying)
            return;

        if (null != playerPage) {
            playerPage.pause();
        }

        if (dataSource != null)
            dataSource.pauseAd();
    }

    /**
     * Seeks are honoured only in on-demand mode. When limited, a target outside the window jumps
     * to endTime, pauses and reports trialCompletion, e.g. window 0–360000 and seekTo(400000)
     * lands at 360000.
     */
    public void seekTo(long time) {
        if (adPlaying)
            return;

        // Recorded even when the seek is ignored, so start() judges the requested position.
        lastPosition = time;
        if (null != playerPage && playMode == 0) {
            if (limited) {
                if (time <= endTime && time >= startTime) {
                    if (time <= 0) {
                        playerPage.seekTo(0);
                    } else {
                        playerPage.seekTo(time);
                    }
                } else {
                    playerPage.seekTo(endTime);
                    playerPage.pause();
                    if (playerListener != null)
                        playerListener.trialCompletion();
                    Logger.debug(TAG, "seekTo(): trialCompletion");
                }
            } else {
                playerPage.seekTo(time);
            }
        }
    }

    public void start() {
        if (adPlaying)
            return;

        if (null != playerPage) {
            if (limited) {
                // Live plays only until currUpdate has set trialEnded; after that start() does
                // nothing in live mode.
                if (playMode == 1 && !trialEnded) {
                    // 判断直播中的试看逻辑
                    playerPage.start();
                }else if (playMode == 0) {
                    // 点播模式
                    if (lastPosition >= startTime && lastPosition <= endTime) {
                        playerPage.start();
                    } else {
                        if (playerListener != null)
                            playerListener.trialCompletion();
                        if (playerPage.isPlaying())
                            playerPage.pause();
                    }
                } else if (playMode == 2) {
                    // Carousel resumes only while free time remains.
                    if (freeTime > 0) {
                        playerPage.start();
                    } else {
                        if (playerListener != null)
                            playerListener.trialCompletion();
                        if (playerPage.isPlaying())
                            playerPage.pause();
                        Logger.debug(TAG, "carousel start(): trialCompletion");
                    }
                }
            } else {
                playerPage.start();
            }
        }

        // The ad is resumed whenever a controller exists, including after a trial-completion
        // branch.
        if (dataSource != null)
            dataSource.resumeAd();
    }

    public void setPlayerDecode(int decodeType) {
        if (null != playerPage)
            playerPage.setPlayerDecode(decodeType);
    }

    /**
     * trialStart fires at most once for the life of this view, because trialStartPending is never
     * set back to true.
     */
    @Override
    public void onStart() {
        if (null == playerListener)
            return;
        playerListener.start();
        if (limited && trialStartPending) {
            playerListener.trialStart();
            trialStartPending = false;
        }
    }

    @Override
    public void onPause() {
        if (null == playerListener)
            return;
        playerListener.pause();
    }

    @Override
    public void onStop() {
        if (null == playerListener)
            return;
        playerListener.stop();
    }

    /**
     * Saves the remaining trial time after forwarding the reset.
     */
    @Override
    public void reset() {
        if (null != playerListener)
            playerListener.reset();
        saveFreeTime();
    }

    /**
     * Description  :  保存试看时间
     */
    public void saveFreeTime() {
        if (playMode == 2) {
            setFreetime(freeTime);
        }else if (playMode == 1) {
            // 保存直播的试看时间
            setLiveFreeTime(freeTime);
        }
    }

    @Override
    public void release() {
        if (null == playerListener)
            return;
        playerListener.onRelease();
    }

    /**
     * The saved position is applied before the listener hears that the player is prepared.
     */
    @Override
    public void isprepared() {
        if (null != playerPage && savedPosition != 0) {
            playerPage.seekTo(savedPosition);
            savedPosition = 0;
        }
        if (null == playerListener)
            return;
        playerListener.isprepared();
    }

    @Override
    public void ffStart() {
        if (null == playerListener)
            return;
        playerListener.ffStart();
    }

    /**
     * SdkCore.errorExtra is added to every forwarded error.
     */
    @Override
    public void error(int errorCode, int type, String msg) {
        if (null == playerListener)
            return;
        playerListener.error(errorCode, type, msg, SdkCore.errorExtra);
    }

    /**
     * For carousel, when PlaySave reports isPlayOneDay, buffering triggers a new play request with
     * the stored ids; this is skipped when no listener is set.
     */
    @Override
    public void bufStart() {
        if (null == playerListener)
            return;
        playerListener.bufStart();
        PlaySave instance = PlaySave.getInstance();
        if (instance.isPlayOneDay() && playMode == 2) {
            long l = System.currentTimeMillis();
            Logger.debug(TAG, "playBufStart:" + l);
            dataSource.requestPlay(instance.getContentId(), instance.getChildId(), playMode);
        }
    }

    @Override
    public void bufEnd() {
        if (null == playerListener)
            return;
        playerListener.bufEnd();
    }

    @Override
    public void bufUpdate(int process) {
        if (null == playerListener)
            return;
        playerListener.bufUpdate(process);
    }

    /**
     * Updates the position, then enforces the trial: on-demand compares it with endTime, while
     * live and carousel count freeTime down.
     */
    @Override
    public void currUpdate(long time) {
        lastPosition = time;
        if (null != playerListener)
            playerListener.currUpdate(time);
        if (limited) {
            if (playMode == 0) {
                // The pause and notification are posted, so they run later on the UI thread and
                // not inside this update.
                if (time >= endTime && playerPage.isPlaying()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (playerListener != null) {
                                playerListener.trialCompletion();
                                playerPage.pause();
                            }
                            Logger.debug(TAG, "video currUpdate(): trialCompletion");
                        }
                    });
                }
                // Countdown is endTime minus position, floored at 0, e.g. 360000 − 350000 = 10000.
                if (playerListener != null)
                    playerListener.trialCountDown(endTime - time > 0 ? endTime - time : 0);
            } else if (playMode == 2 || playMode == 1) {
                // Charges only real progress. With last 5000 and now 5500, 500 is subtracted. A
                // backward or zero step charges 0, and a jump over 10000 (such as the first tick
                // after lastCurrentTime 0 at 60000) charges only 200.
                elapsedDelta = time - lastCurrentTime;
                lastCurrentTime = time;
                if (elapsedDelta <= 0) {
                    elapsedDelta = 0;
                } else if (elapsedDelta > 10000) {
                    elapsedDelta = 200;
                }
                freeTime -= elapsedDelta;
                // Once time runs out while playing, trialEnded blocks later live start() calls and
                // a pause plus trialCompletion is posted.
                if (freeTime <= 0 && isPlaying()) {
                    trialEnded = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (playerListener != null) {
                                playerPage.pause();
                                playerListener.trialCompletion();
                            }
                            Logger.debug(TAG, "carousel currUpdate(): trialCompletion");
                        }
                    });
                }
                if (playerListener != null)
                    playerListener.trialCountDown(freeTime > 0 ? freeTime : 0);
            }

        }
    }

    @Override
    public void completion() {
        if (null == playerListener)
            return;
        playerListener.completion();
    }

    public void loadFail() {
        if (null == playerListener)
            return;
        playerListener.loadFail();
    }

    public void netchange(int netstate) {
        if (null == playerListener)
            return;
        playerListener.netchange(netstate);
    }

    @Override
    public void videoSizeChange(int width, int height) {
        if (null == playerListener)
            return;
        playerListener.onVideoSizeChanged(width, height);
    }

    /**
     * May be null; every forwarder checks it before use.
     */
    private CIBNPlayerListener playerListener;

    public void setCIBNPlayerListener(CIBNPlayerListener listener) {
        playerListener = listener;
    }

    /**
     * Description  :  设置播放大小
     *
     * 0、1为铺满，2为宽度铺满、高度按16:9计算，3为高度铺满、宽度按4:3计算并靠左
     *
     * Param        :  screen: 播放大小类型
     */
    public void setPlayerScreen(int screen) {
        // Requires the view to be attached to a ViewGroup parent, since getParent() is cast
        // without a check; values other than 0–3 are ignored.
        if (playerPage == null)
            return;

        int parentH = ((ViewGroup) (getParent())).getWidth();
        int parentW = ((ViewGroup) (getParent())).getHeight();
        LayoutParams layoutParams = (LayoutParams) playerPage.getLayoutParams();
        if (screen == 1) {
            screenMode = 1;
            layoutParams.height = LayoutParams.FILL_PARENT;
            layoutParams.width = LayoutParams.FILL_PARENT;
            playerPage.setLayoutParams(layoutParams);
        } else if (screen == 2) {
            screenMode = 2;
            // Height is the parent's width × 9 / 16, e.g. 1920 gives 1080.
            layoutParams.height = parentH * 9 / 16;
            layoutParams.width = LayoutParams.FILL_PARENT;
            playerPage.setLayoutParams(layoutParams);
        } else if (screen == 3) {
            screenMode = 3;
            layoutParams.height = LayoutParams.FILL_PARENT;
            // Width is the parent's height × 4 / 3, e.g. 1080 gives 1440, and the page is
            // left-aligned.
            layoutParams.width = parentW * 4 / 3;
            playerPage.setGravity(Gravity.LEFT);
            playerPage.setLayoutParams(layoutParams);
        } else if (screen == 0) {
            screenMode = 0;
            layoutParams.height = LayoutParams.FILL_PARENT;
            layoutParams.width = LayoutParams.FILL_PARENT;
            playerPage.setLayoutParams(layoutParams);
        }
    }


    /**
     * Returns 0 once the page has been released.
     */
    public long getDuration() {
       if(playerPage != null)
           return playerPage.getDuration();
       return 0;
    }

    public String getByteRate() {
        if(playerPage != null)
            return playerPage.getByteRate();
        return "";
    }

    public boolean isPlaying() {
        if (playerPage != null)
            return playerPage.isPlaying();
        return false;
    }


    /**
     * lastPosition starts at the window start, so a limited on-demand start() right after this
     * falls inside the window.
     */
    public void setPlayDataSource(String path, int startT) {
         startTime = startT;
        lastPosition = startTime;
        if (null != playerPage)
            playerPage.setPlayDataSource(path, startTime);
    }

    /**
     * Seconds to milliseconds, e.g. 360 becomes 360000.
     */
    protected void setEndTime(int endTime) {
        this.endTime = endTime * 1000;
    }

    /**
     * Applies only to live and carousel, and only when no saved remaining time was restored, so
     * stored progress is not overwritten.
     */
    protected void setLookTime(int lookTime) {
        if ((playMode == 1 || playMode == 2) && !liveFreeTimeLoaded) {
            this.freeTime = lookTime * 1000;
        }
    }

    /**
     * On-demand returns the window end in milliseconds; the other modes return the remaining free
     * time.
     */
    public long getLookTime() {
        if (playMode == 0) {
            return endTime;
        } else {
            return freeTime;
        }
    }

    protected void setIsLimit(boolean isLimit) {
        limited = isLimit;
    }

    public boolean isLimit() {
        return limited;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected void notifyError(int app, int server, String msg) {
        if (playerListener != null) {
            playerListener.error(app, server, msg, SdkCore.errorExtra);
        }
    }

    /**
     * Ids are parsed as integers, empty or null giving 0; the first media entry is read, so the
     * media list must not be empty.
     */
    protected void applyVideoInfo(String json, VideoUrlInfoBean bean, int actionType) {
        // Player type used when the first media entry is null.
        int playerType = 2;
        if (null == playerPage)
            return;

        int contentId = 0;
        if(bean.getContentId()!=null&&!bean.getContentId().equals(""))
            contentId =Integer.valueOf(bean.getContentId());

        int childId = 0;
        if(bean.getChildId()!=null&&!bean.getChildId().equals(""))
            childId =Integer.valueOf(bean.getChildId());

        VideoUrlBean currVideoBean = bean.getMedia().get(0);
        if (sourceType == 0) {
            playerPage.setVideoDisc(contentId, childId, bean.getContentName(),
                    sourceType,bean.getVideoType(), 0, "", json,
                    currVideoBean==null?"":currVideoBean.getCode(),
                    currVideoBean==null?playerType:currVideoBean.getPlayertype());
        } else if (sourceType == 2) {
            // Other action types make no setVideoDisc call.
            switch (actionType) {
                case 1:
                    sourceType = 2;
                    playerPage.setVideoDisc(contentId, childId, bean.getContentName(), sourceType,
                            "", 0,"", json,
                            bean.getMedia().get(0).getCode(),
                            bean.getMedia().get(0).getPlayertype());
                    break;
                case 3:
                    // 回看按点播播放
                    sourceType = 0;
                    playMode = 0;
                    playerPage.setVideoDisc(contentId, childId, bean.getContentName(), sourceType,"",
                            0,"", json,
                            bean.getMedia().get(0).getCode(),
                            bean.getMedia().get(0).getPlayertype());
                    break;
            }
        } else if (sourceType == 3) {
            // Carousel passes zero ids, the content id as a string and a fixed player type of 2.
            playerPage.setVideoDisc(0L, 0L, bean.getContentName(), sourceType, "",
                    0,String.valueOf(contentId), "", "",
                    2);
        }

    }

    /**
     * Returns null after the page has been released.
     */
    protected CIBNPlayerPage getCIBNPlayerPage() {
        return playerPage;
    }

    /**
     * Player events reach this view only after this has been called.
     */
    protected void attachPlayerCallback() {
        if (null != playerPage) {
            playerPage.setPlayerCallback(this);
        }
    }

    /**
     * While true, pause, seekTo and start return immediately.
     */
    protected void setIsAdPlaying(boolean playback) {
        adPlaying = playback;
    }

    /**
     * Description  :  保存轮播剩余时间
     *
     * Param        :  freetime: 剩余时间
     */
    protected void setFreetime(long freetime) {

        HashMap<String, String> map = new HashMap<>();
        map.put("Lid", "110");
        map.put("sid", contentId);
        map.put("progress", String.valueOf(freetime));
        map.put("tmp", DateFormatter.format(System.currentTimeMillis()));
        String s = JSON.toJSONString(map);
        Logger.debug("setFreetime", s);
        HttpRequest.getInstance().excute("getComcaLivePreviewTimeAdd", s, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                Logger.debug("setFreetime", response);
                if (TextUtils.isEmpty(response)) {
                    return;
                }
            }

            @Override
            public void onError(String response) {
                Logger.debug("setFreetime", response);
                // A failed save is reported to the listener as an error with fixed codes.
                notifyError(100000300, 50002,
                        "存储轮播试看时间失败");
            }
        });

    }

    /**
     * Description  :  保存直播剩余时长
     *
     * Param        :  freeTime: 剩余时长
     */
    private void setLiveFreeTime(long freeTime) {
        // Key is "cibn_live" + contentId + "&" + childId, e.g. ids 12 and 34 give
        // "cibn_live12&34".
        LongStore.putLong("cibn_live" + contentId + "&" + childId, freeTime);
    }

    /**
     * Description  :  获取直播剩余时长，未保存时返回-1
     */
    private long getLiveFreeTime() {
        // -1 is the marker for "nothing saved" checked in setLiveDataResource.
        return LongStore.getLong("cibn_live" + contentId + "&" + childId, -1L);
    }

    /**
     * Returns 0 once the page has been released.
     */
    public long getCurrentPosition() {
        if (null != playerPage)
            return playerPage.getCurrentPosition();
        return 0;
    }

}
