/*
 * Stand-in for NiceVideoPlayer's TxVideoPlayerController (com.xiao.nicevideoplayer, a fork not served
 * by Maven Central): the controls over the video (layout tx_video_palyer_controller): title bar,
 * bottom bar with play/pause, position, seek bar and duration, and the loading, error and completed
 * panels, following the player's state. The remote's up and down show the bars, left and right seek.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class TxVideoPlayerController extends FrameLayout {

    private static final long SEEK_STEP = 5000;
    private static final long BARS_SHOWN = 8000;

    private NiceVideoPlayer mNiceVideoPlayer;
    private final ImageView mCenterStart;
    private final LinearLayout mTop;
    private final TextView mTitle;
    private final LinearLayout mBottom;
    private final ImageView mRestartPause;
    private final TextView mPosition;
    private final TextView mDuration;
    private final SeekBar mSeek;
    private final LinearLayout mLoading;
    private final TextView mLoadText;
    private final LinearLayout mError;
    private final LinearLayout mCompleted;

    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    private final Runnable mHideBars = new Runnable() {
        @Override
        public void run() {
            setTopBottomVisible(false);
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tx_video_palyer_controller, this, true);
        mCenterStart = (ImageView) findViewById(R.id.center_start);
        mTop = (LinearLayout) findViewById(R.id.layout_top);
        mTitle = (TextView) findViewById(R.id.title);
        mBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        mRestartPause = (ImageView) findViewById(R.id.restart_or_pause);
        mPosition = (TextView) findViewById(R.id.position);
        mDuration = (TextView) findViewById(R.id.duration);
        mSeek = (SeekBar) findViewById(R.id.seek);
        mLoading = (LinearLayout) findViewById(R.id.loading);
        mLoadText = (TextView) findViewById(R.id.load_text);
        mError = (LinearLayout) findViewById(R.id.error);
        mCompleted = (LinearLayout) findViewById(R.id.completed);
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        mNiceVideoPlayer = player;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** Back to the controls of a player that has not started. */
    void reset() {
        removeCallbacks(mUpdateProgress);
        removeCallbacks(mHideBars);
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mCenterStart.setVisibility(VISIBLE);
        mTop.setVisibility(VISIBLE);
        mBottom.setVisibility(GONE);
        mLoading.setVisibility(GONE);
        mError.setVisibility(GONE);
        mCompleted.setVisibility(GONE);
    }

    void onPlayStateChanged(int state) {
        mLoading.setVisibility(state == NiceVideoPlayer.STATE_PREPARING
                || state == NiceVideoPlayer.STATE_BUFFERING_PLAYING
                || state == NiceVideoPlayer.STATE_BUFFERING_PAUSED ? VISIBLE : GONE);
        mError.setVisibility(state == NiceVideoPlayer.STATE_ERROR ? VISIBLE : GONE);
        mCompleted.setVisibility(state == NiceVideoPlayer.STATE_COMPLETED ? VISIBLE : GONE);
        mCenterStart.setVisibility(state == NiceVideoPlayer.STATE_PAUSED ? VISIBLE : GONE);
        switch (state) {
            case NiceVideoPlayer.STATE_PREPARING:
                mLoadText.setText("正在准备...");
                mTop.setVisibility(GONE);
                mBottom.setVisibility(VISIBLE);
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                removeCallbacks(mUpdateProgress);
                post(mUpdateProgress);
                break;
            case NiceVideoPlayer.STATE_PLAYING:
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                mRestartPause.setImageResource(R.drawable.ic_player_pause);
                mLoadText.setText("正在缓冲...");
                hideBarsLater();
                break;
            case NiceVideoPlayer.STATE_PAUSED:
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                mRestartPause.setImageResource(R.drawable.ic_player_start);
                removeCallbacks(mHideBars);
                break;
            case NiceVideoPlayer.STATE_ERROR:
            case NiceVideoPlayer.STATE_COMPLETED:
                removeCallbacks(mUpdateProgress);
                setTopBottomVisible(false);
                mTop.setVisibility(state == NiceVideoPlayer.STATE_ERROR ? VISIBLE : GONE);
                break;
            default:
                removeCallbacks(mUpdateProgress);
                break;
        }
    }

    /**
     * Does nothing in this stub, unlike the NiceVideoPlayer library's controller, which shows or
     * hides its back button and full-screen button for the new mode.
     */
    void onPlayModeChanged(int mode) {
    }

    /** Shows or hides the title and bottom bars; shown bars hide by themselves while the video plays. */
    public void setTopBottomVisible(boolean visible) {
        mTop.setVisibility(visible ? VISIBLE : GONE);
        mBottom.setVisibility(visible ? VISIBLE : GONE);
        removeCallbacks(mHideBars);
        if (visible && mNiceVideoPlayer != null && !mNiceVideoPlayer.isPaused()
                && !mNiceVideoPlayer.isBufferingPaused()) {
            hideBarsLater();
        }
    }

    private void hideBarsLater() {
        removeCallbacks(mHideBars);
        postDelayed(mHideBars, BARS_SHOWN);
    }

    private void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        mSeek.setSecondaryProgress(mNiceVideoPlayer.getBufferPercentage());
        mSeek.setProgress(duration > 0 ? (int) (100 * position / duration) : 0);
        mPosition.setText(NiceUtil.formatTime(position));
        mDuration.setText(NiceUtil.formatTime(duration));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            setTopBottomVisible(true);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (mNiceVideoPlayer != null && !mNiceVideoPlayer.isCompleted()) {
                long step = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -SEEK_STEP : SEEK_STEP;
                mNiceVideoPlayer.seekTo(Math.max(0, mNiceVideoPlayer.getCurrentPosition() + step));
                setTopBottomVisible(true);
                updateProgress();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
