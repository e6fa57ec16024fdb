/*
 * Wraps an SDK CIBNVideoView in a black FrameLayout container, with a controller view layered
 * above it, and tracks a playback state machine and a normal/full-screen mode. Callers give a
 * parent and child id through setUp and attach a controller. startPlay then reads a saved position
 * through NiceUtil and hands the ids and position to the SDK view. The SDK reports progress
 * through the CIBNPlayerListener callbacks, which move mCurrentState and forward each change to
 * the controller, while pausePlay and restart drive the view and state directly. savePlayPosition
 * and releasePlayer store the position per id pair, and full-screen switching resizes this view's
 * own layout params.
 */
package com.jalsavan.textbooktv.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.braletor.paysdk.CIBNVideoView;
import cn.braletor.paysdk.Listener.CIBNPlayerListener;

import com.jalsavan.textbooktv.R;
import com.belnevia.base.utils.DensityUtil;
import com.belnevia.base.utils.L;
import com.xiao.nicevideoplayer.LogUtil;
import com.xiao.nicevideoplayer.NiceUtil;

public class CIBNVideoPlayer extends FrameLayout implements CIBNPlayerListener {

    private static final String TAG = CIBNVideoPlayer.class.getName();

    /**
     * Integer states forwarded to the controller through onPlayStateChanged; buffering has playing
     * and paused variants so bufEnd can return to whichever state buffering interrupted.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /**
     * Mode values are kept apart from the state values so the two can't be confused when reported
     * to the controller.
     */
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    /**
     * Set true only in isprepared and cleared by stop, onRelease, error and completion; while
     * false, getDuration reports 0.
     */
    private boolean hadPlay;
    /**
     * Layout width and height captured by enterFullScreen and restored by exitFullScreen.
     */
    private int mHeight;
    private int mWidth;

    private int mCurrentState = STATE_IDLE;
    private int mCurrentMode = MODE_NORMAL;

    private Context mContext;
    private FrameLayout mContainer;
    private CIBNVideoView mCIBNVideoView;
    private CIBNVideoPlayerController mController;

    /**
     * The id pair is passed to the SDK to pick the video and is also the key for saved play
     * positions.
     */
    private String mParentId;
    private String mChildId;
    private boolean continueFromLastPosition = false;
    private long mCurrentPosition;
    private int mBufferPercentage;

    public CIBNVideoPlayer(Context context) {
        this(context, null);
    }

    public CIBNVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; init builds the container and video view, but no controller
     * exists yet, so setController must run before setUp, startPlay or any state-changing
     * callback, all of which call mController without a null check.
     */
    public CIBNVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * The container is the only direct child; the video view goes in at index 0 so the controller,
     * added later, draws on top.
     */
    private void init() {
        mContainer = new FrameLayout(mContext);
        mContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mContainer, params);

        initCIBNVideoView();
        addCIBNVideoView();
    }

    /**
     * Stops the current video only when both earlier ids are non-empty and the view exists; it
     * does not load the new video, it only resets to IDLE and notifies the controller.
     */
    public void setUp(String parentId, String childId) {
        if (!TextUtils.isEmpty(mChildId) && !TextUtils.isEmpty(mParentId) && mCIBNVideoView != null) {
            mCIBNVideoView.stop();
        }
        mParentId = parentId;
        mChildId = childId;
        mCurrentState = STATE_IDLE;
        mController.onPlayStateChanged(mCurrentState);
    }

    /**
     * An existing view is reused rather than recreated; the listener is registered on every call
     * so this player receives the SDK callbacks.
     */
    private void initCIBNVideoView() {
        if (mCIBNVideoView == null) {
            mCIBNVideoView = new CIBNVideoView(mContext);
            mCIBNVideoView.setPlayerDecode(2);
        }
        mCIBNVideoView.setCIBNPlayerListener(this);
    }

    /**
     * Removing first keeps repeated calls from adding the view twice; index 0 keeps it beneath any
     * controller already in the container.
     */
    private void addCIBNVideoView() {
        mContainer.removeView(mCIBNVideoView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainer.addView(mCIBNVideoView, 0, params);
    }

    /**
     * Any earlier controller is detached, the new one is reset and linked to this player before it
     * is added on top of the video view.
     */
    public void setController(CIBNVideoPlayerController controller) {
        mContainer.removeView(mController);
        mController = controller;
        mController.reset();
        mController.setCIBNVideoPlayer(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(mController, params);
    }

    /**
     * State becomes PREPARING before loading; the saved position for this id pair is narrowed to
     * int for the SDK, e.g. 125000 ms is passed as 125000. Playback itself starts later, in the
     * isprepared callback.
     */
    public void startPlay() {
        if (mCIBNVideoView != null) {
            mCurrentState = STATE_PREPARING;
            mController.onPlayStateChanged(mCurrentState);
            long position = NiceUtil.getSavedCIBNPlayPosition(mContext, mParentId, mChildId);
            mCIBNVideoView.setVideoDataResource(mParentId, mChildId, (int) position);

        }
    }

    /**
     * Acts only in PLAYING or BUFFERING_PLAYING; after the first branch the state is PAUSED, so
     * the second check fails and the SDK is paused once. Any other state is ignored.
     */
    public void pausePlay() {
        if (mCurrentState == STATE_PLAYING) {
            mCIBNVideoView.pause();
            mCurrentState = STATE_PAUSED;
            mController.onPlayStateChanged(mCurrentState);
            LogUtil.d("STATE_PAUSED");
        }
        if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mCIBNVideoView.pause();
            mCurrentState = STATE_BUFFERING_PAUSED;
            mController.onPlayStateChanged(mCurrentState);
            LogUtil.d("STATE_BUFFERING_PAUSED");
        }
    }

    public CIBNVideoView getPlayer() {
        return this.mCIBNVideoView;
    }

    /**
     * Paused states resume to PLAYING; COMPLETED, ERROR and IDLE reload through startPlay, which
     * resumes from the saved position; PREPARING, PREPARED, PLAYING and BUFFERING_PLAYING are only
     * logged.
     */
    public void restart() {
        if (mCurrentState == STATE_PAUSED) {
            mCIBNVideoView.start();
            mCurrentState = STATE_PLAYING;
            mController.onPlayStateChanged(mCurrentState);
            LogUtil.d("STATE_PLAYING");
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mCIBNVideoView.start();
            mCurrentState = STATE_PLAYING;
            mController.onPlayStateChanged(mCurrentState);
            LogUtil.d("STATE_BUFFERING_PLAYING");
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR || mCurrentState == STATE_IDLE) {
            startPlay();
        } else {
            LogUtil.d("mCurrentState == " + mCurrentState + "时不能调用restart()方法.");
        }
    }

    /**
     * The position is saved first because getCurrentPosition reads the SDK view, which is
     * destroyed and nulled below; a completed video saves 0 so the next start begins from the top.
     * After this, startPlay, seekTo and getCurrentPosition skip the missing view.
     */
    public void releasePlayer() {
        if (isPlaying() || isBufferingPlaying() || isBufferingPaused() || isPaused()) {
            NiceUtil.saveCIBNPlayPosition(mContext, mParentId, mChildId, getCurrentPosition());
        } else if (isCompleted()) {
            NiceUtil.saveCIBNPlayPosition(mContext, mParentId, mChildId, 0);
        }

        if (isFullScreen()) {
            exitFullScreen();
        }
        mCurrentMode = MODE_NORMAL;

        if (mCIBNVideoView != null) {
            mCIBNVideoView.stop();
            mCIBNVideoView.playerDestroy();
            mCIBNVideoView = null;
        }
        if (mController != null) {
            mController.reset();
            mContainer = null;
        }

        Runtime.getRuntime().gc();
    }

    public void seekTo(long time) {
        if (mCIBNVideoView != null) {
            mCIBNVideoView.seekTo(time);
        }
    }

    /**
     * Same saving rule as releasePlayer without tearing anything down; IDLE, PREPARING, PREPARED
     * and ERROR save nothing.
     */
    public void savePlayPosition() {
        if (isPlaying() || isBufferingPlaying() || isBufferingPaused() || isPaused()) {
            NiceUtil.saveCIBNPlayPosition(mContext, mParentId, mChildId, getCurrentPosition());
        } else if (isCompleted()) {
            NiceUtil.saveCIBNPlayPosition(mContext, mParentId, mChildId, 0);
        }
    }

    /**
     * Returns 0 until the SDK reports prepared, and again after stop, release, error or
     * completion.
     */
    public long getDuration() {
        return hadPlay ? (mCIBNVideoView != null ? mCIBNVideoView.getDuration() : 0) : 0;
    }


    public long getCurrentPosition() {
        return mCIBNVideoView != null ? mCIBNVideoView.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    public boolean isPreparing() {
        return mCurrentState == STATE_PREPARING;
    }

    public boolean isPrepared() {
        return mCurrentState == STATE_PREPARED;
    }

    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    public boolean isError() {
        return mCurrentState == STATE_ERROR;
    }

    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    public boolean isNormal() {
        return mCurrentMode == MODE_NORMAL;
    }

    /**
     * Does nothing if already full screen. The saved size may be a MATCH_PARENT or WRAP_CONTENT
     * constant rather than pixels. The new size is the screen size plus the w_14 dimension on each
     * axis, e.g. a 1920x1080 screen with w_14 of 14 px gives 1934x1094.
     */
    public void enterFullScreen() {
        if (mCurrentMode == MODE_FULL_SCREEN) return;
        mHeight = getLayoutParams().height;
        mWidth = getLayoutParams().width;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        this.setBackgroundColor(getResources().getColor(R.color.black));
        mCurrentMode = MODE_FULL_SCREEN;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view
                .ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams
                .MATCH_PARENT);
        params.width = DensityUtil.getScreenWidth() + (int) getResources().getDimension(R.dimen.w_14);
        params.height = DensityUtil.getScreenHeight() + (int) getResources().getDimension(R.dimen.w_14);
        this.setLayoutParams(params);
        LogUtil.d("MODE_FULL_SCREEN");
        mController.onPlayModeChanged(mCurrentMode);
    }

    /**
     * Returns true only when it actually left full screen, so a caller can tell whether anything
     * was undone. Restores the saved width and height, adds w_120 top and left margins and resets
     * the background drawable.
     */
    public boolean exitFullScreen() {
        if (mCurrentMode == MODE_FULL_SCREEN) {
            mCurrentMode = MODE_NORMAL;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams
                    .MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.setBackground(getResources().getDrawable(R.drawable.selector_course_yellow));
            params.width = mWidth;
            params.height = mHeight;
            params.topMargin = (int) getResources().getDimension(R.dimen.w_120);
            params.leftMargin = (int) getResources().getDimension(R.dimen.w_120);
            this.setLayoutParams(params);

            LogUtil.d("MODE_NORMAL");
            mController.onPlayModeChanged(mCurrentMode);
            return true;
        }
        return false;
    }

    /**
     * Detaches the container, and with it the video and controller, without releasing them;
     * addPlayer reattaches it.
     */
    public void removePlayer() {
        this.removeView(mContainer);
    }

    /**
     * Clearing all children first keeps the container from being added twice.
     */
    public void addPlayer() {
        this.removeAllViews();
        this.addView(mContainer);
    }

    @Override
    public void trialCountDown(long millisUntilFinished) {
    }

    /**
     * SDK callbacks start here; start and pause overwrite the state regardless of what it was
     * before.
     */
    @Override
    public void start() {
        L.e(TAG, "start");
        mCurrentState = STATE_PLAYING;
        mController.onPlayStateChanged(mCurrentState);
    }

    @Override
    public void pause() {
        L.e(TAG, "---pause--");
        mCurrentState = STATE_PAUSED;
        mController.onPlayStateChanged(mCurrentState);
    }

    /**
     * Only clears hadPlay; the state and controller stay as they were.
     */
    @Override
    public void stop() {
        L.e(TAG, "---stop--");
        hadPlay = false;

    }

    @Override
    public void reset() {
        L.e(TAG, "---reset--");
        mCurrentState = STATE_IDLE;
        mController.onPlayStateChanged(mCurrentState);
    }

    @Override
    public void onRelease() {
        L.e(TAG, "---onRelease--");
        hadPlay = false;

    }

    /**
     * PREPARED is reported, then the SDK is told to start; the PLAYING state is set only by the
     * start callback, not here.
     */
    @Override
    public void isprepared() {
        L.e(TAG, "---isprepared--");
        mCurrentState = STATE_PREPARED;
        mController.onPlayStateChanged(mCurrentState);
        mCIBNVideoView.start();
        hadPlay = true;

    }

    @Override
    public void ffStart() {
        L.e(TAG, "---ffStart--");
    }

    /**
     * An error whose first argument is 38 or -38 is logged but leaves the state alone; any other
     * value moves to ERROR. hadPlay is cleared in both cases.
     */
    @Override
    public void error(int arg1, int arg2, String arg3, String arg4) {
        L.e(TAG, "---error--" + arg1 + "--" + arg2 + "--" + arg3 + " --" + arg4);
        if (arg1 != 38 && arg1 != -38) {
            mCurrentState = STATE_ERROR;
            mController.onPlayStateChanged(mCurrentState);
        }
        hadPlay = false;
    }

    /**
     * A paused player stays paused while buffering; any other state, including PREPARING, becomes
     * BUFFERING_PLAYING, e.g. PLAYING becomes BUFFERING_PLAYING and returns to PLAYING in bufEnd.
     */
    @Override
    public void bufStart() {
        if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
            mCurrentState = STATE_BUFFERING_PAUSED;
            LogUtil.d("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
        } else {
            mCurrentState = STATE_BUFFERING_PLAYING;
            LogUtil.d("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
        }
        mController.onPlayStateChanged(mCurrentState);
    }

    /**
     * Maps each buffering state back to its non-buffering one; other states are left as they are,
     * but the controller is still notified.
     */
    @Override
    public void bufEnd() {
        if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mCurrentState = STATE_PLAYING;
            mController.onPlayStateChanged(mCurrentState);
            LogUtil.d("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");

        }
        if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mCurrentState = STATE_PAUSED;
            mController.onPlayStateChanged(mCurrentState);
            LogUtil.d("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
        }
        mController.onPlayStateChanged(mCurrentState);
    }

    /**
     * Stored as given and returned by getBufferPercentage.
     */
    @Override
    public void bufUpdate(int msg) {
        mBufferPercentage = msg;
    }

    @Override
    public void currUpdate(long msg) {
        mCurrentPosition = msg;
    }

    /**
     * Clears keep-screen-on on the container; a later save stores position 0 for this id pair.
     */
    @Override
    public void completion() {
        L.e(TAG, "---completion--");
        mCurrentState = STATE_COMPLETED;
        mController.onPlayStateChanged(mCurrentState);
        mContainer.setKeepScreenOn(false);
        hadPlay = false;


    }


    /**
     * This and the remaining callbacks only log; load failures, network changes, trial, ad and
     * video-size events change no state.
     */
    @Override
    public void loadFail() {
        L.e(TAG, "---loadFail--");
    }

    @Override
    public void netchange(int msg) {
        L.e(TAG, "---netchange--");

    }

    @Override
    public void trialStart() {
        L.e(TAG, "---trialStart--");
    }

    @Override
    public void trialCompletion() {
        L.e(TAG, "---trialCompletion--");
    }

    @Override
    public void adOnCompletion() {
        L.e(TAG, "---adOnCompletion--");
    }

    @Override
    public void adOnStart() {
        L.e(TAG, "---adOnStart--");
    }

    @Override
    public void onVideoSizeChanged(int arg1, int arg2) {
        L.e("onVideoSizeChanged", arg1 + " --" + arg2);
    }


}
