/*
 * Builds the on-screen controls for a TV video player and drives them from two inputs: play-state
 * codes pushed into onPlayStateChanged, and remote-control keys arriving through dispatchKeyEvent,
 * onKeyDown and onKeyUp. The player set with setCIBNVideoPlayer is queried for position, duration
 * and state, and is told to seek, pause or restart, so it must be set before any key or timer
 * fires. A java.util.Timer refreshes the seek bar and time labels once a second on the UI thread,
 * and a CountDownTimer hides the top and bottom bars 8 seconds after they were last shown during
 * playback. Left and right keys move the seek bar, which records a target position, and the player
 * seeks shortly after the key is released.
 */
package com.jalsavan.textbooktv.player;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsavan.textbooktv.R;
import com.xiao.nicevideoplayer.NiceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CIBNVideoPlayerController extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private Context mContext;
    private CIBNVideoPlayer mCIBNVideoPlayer;
    private Timer mUpdateProgressTimer;                            //更新进度条
    private TimerTask mUpdateProgressTimerTask;
    /**
     * Created lazily and then reused; startDismissTopBottomTimer restarts the count by cancelling
     * and starting this same instance.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;
    /**
     * Belongs to the constructing thread; onKeyUp removes all of its pending messages, so only the
     * most recent delayed seek survives.
     */
    private Handler mVideoHandler = new Handler();
    private boolean isDpadLeft;
    private boolean isDpadRight;
    private boolean topBottomVisible;
    /**
     * Seek target in the same units as the player's duration; recomputed on every seek bar change
     * and read 100 ms after a left or right key is released.
     */
    private long mTargetPosition;
    /**
     * Kept so a pending restart of the progress timer can be removed before a new one is posted.
     */
    private Runnable mStartUpdateRunnable;

    private ImageView mCenterStart;
    private LinearLayout mTop;
    private ImageView mBackward;
    private ImageView mForward;
    private TextView mTitle;
    private LinearLayout mBottom;
    private ImageView mRestartPause;
    private TextView mPosition;
    private TextView mDuration;
    private SeekBar mSeek;
    private LinearLayout mError;
    private LinearLayout mLoading;
    private TextView mLoadText;
    private LinearLayout mCompleted;
    private TextView mReplay;
    private long intervalTime = 5000;

    public CIBNVideoPlayerController(@NonNull Context context) {
        super(context);
        mContext = context;

        init();
    }

    /**
     * Must be called before any key event, timer tick or setTopBottomVisible(true), because those
     * paths call the player without a null check.
     */
    public void setCIBNVideoPlayer(CIBNVideoPlayer CIBNVideoPlayer) {
        mCIBNVideoPlayer = CIBNVideoPlayer;
    }

    private void init() {
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below can resolve them.
        LayoutInflater.from(mContext).inflate(R.layout.tx_video_palyer_controller, this, true);


        mCenterStart = findViewById(R.id.center_start);
        mTop = findViewById(R.id.layout_top);
        mTitle = findViewById(R.id.title);
        mBottom = findViewById(R.id.layout_bottom);
        mRestartPause = findViewById(R.id.restart_or_pause);
        mPosition = findViewById(R.id.position);
        mDuration = findViewById(R.id.duration);
        mSeek = findViewById(R.id.seek);
        mLoading = findViewById(R.id.loading);
        mLoadText = findViewById(R.id.load_text);
        mError = findViewById(R.id.error);
        mBackward = findViewById(R.id.iv_backward);
        mForward = findViewById(R.id.iv_forward);
        mCompleted = findViewById(R.id.completed);
        mReplay = findViewById(R.id.replay);



        // The seek bar reports its changes back to onProgressChanged, which turns them into
        // mTargetPosition.
        mSeek.setOnSeekBarChangeListener(this);
    }

    /**
     * 设置播放标题
     *
     * @param title 播放视频的标题
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 恢复控制器视图
     */
    public void reset() {
        // Stops both timers first so a tick or auto-hide left from the previous video cannot
        // change the views after the reset.
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);

        // The idle look: start icon and title bar shown, progress bar hidden.
        mCenterStart.setVisibility(VISIBLE);
        mBottom.setVisibility(GONE);
        mTop.setVisibility(VISIBLE);

        mLoading.setVisibility(GONE);
        mError.setVisibility(GONE);
        mCompleted.setVisibility(GONE);

    }

    /**
     * 播放状态改变
     *
     * @param playState -1:播放错误
     *                  0:播放未开始
     *                  1:播放准备中
     *                  2:播放准备就绪
     *                  3:正在播放
     *                  4:暂停播放
     *                  5:正在缓冲(播放中)
     *                  6:正在缓冲(暂停中)
     *                  7:播放完成
     */
    protected void onPlayStateChanged(int playState) {
        // Both arrows are hidden on every state change; each setter hides the other arrow too, so
        // both end up GONE.
        setBackwardVisible(View.GONE);
        setForwardVisible(View.GONE);
        switch (playState) {
            case -1: //-1:播放错误
                cancelUpdateProgressTimer();
                // Hides the bars and cancels the auto-hide; the top bar is then shown again so the
                // title stays visible above the error view.
                setTopBottomVisible(false);
                mCompleted.setVisibility(GONE);
                mTop.setVisibility(View.VISIBLE);
                mError.setVisibility(View.VISIBLE);
                mCenterStart.setVisibility(GONE);
                break;
            case 0:// 播放未开始
                cancelUpdateProgressTimer();
                break;
            case 1://播放准备中
                mLoading.setVisibility(VISIBLE);
                // Loading text is set per state because the same view is reused for the buffering
                // cases 5 and 6.
                mLoadText.setText("正在准备...");
                mError.setVisibility(GONE);
                mCompleted.setVisibility(GONE);
                mTop.setVisibility(GONE);
                mBottom.setVisibility(VISIBLE);
                mCenterStart.setVisibility(GONE);
                // Progress refresh stops while preparing; case 2 starts it again once the player
                // is ready.
                cancelUpdateProgressTimer();
                break;
            case 2://播放准备就绪
                startUpdateProgressTimer();
                break;
            case 3://正在播放
                mLoading.setVisibility(GONE);
                mError.setVisibility(GONE);
                mCompleted.setVisibility(GONE);
                mRestartPause.setImageResource(R.drawable.ic_player_pause);
                mCenterStart.setVisibility(GONE);
                // While playing, bars that are shown disappear after 8 seconds; the paused states
                // 4 and 6 cancel this so the bars stay up.
                startDismissTopBottomTimer();
                break;
            case 4://暂停播放
                mLoading.setVisibility(GONE);
                mCompleted.setVisibility(GONE);
                mCenterStart.setVisibility(VISIBLE);
                mError.setVisibility(GONE);
                mRestartPause.setImageResource(R.drawable.ic_player_start);
                cancelDismissTopBottomTimer();
                break;
            case 5://正在缓冲,播放中
                mLoading.setVisibility(VISIBLE);
                mCenterStart.setVisibility(GONE);
                mError.setVisibility(GONE);
                mCompleted.setVisibility(GONE);
                mRestartPause.setImageResource(R.drawable.ic_player_pause);
                mLoadText.setText("正在缓冲...");
                startDismissTopBottomTimer();
                break;
            case 6://正在缓冲,暂停中
                mLoading.setVisibility(VISIBLE);
                mError.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                mCompleted.setVisibility(GONE);
                mRestartPause.setImageResource(R.drawable.ic_player_start);
                mLoadText.setText("正在缓冲...");
                cancelDismissTopBottomTimer();
                break;
            case 7://播放完成
                // On completion the refresh stops and the bars are hidden so only the completed
                // view is left.
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mCenterStart.setVisibility(GONE);
                mCompleted.setVisibility(VISIBLE);

                break;
        }

    }

    /**
     * 播放器模式改变
     */
    protected void onPlayModeChanged(int playerState) {
    }

    /**
     * 显示快进控件
     */
    public void setForwardVisible(int visible) {
        // Any other value, such as View.INVISIBLE, leaves the forward arrow as it is, but the
        // backward arrow is still hidden, so at most one arrow shows.
        if (visible == View.VISIBLE || visible == View.GONE) {
            mForward.setVisibility(visible);
        }
        mBackward.setVisibility(View.GONE);
    }

    /**
     * 显示回退控件
     */
    public void setBackwardVisible(int visible) {
        // Mirror of setForwardVisible: values other than VISIBLE and GONE are ignored here, and
        // the forward arrow is always hidden.
        if (visible == View.VISIBLE || visible == View.GONE) {
            mBackward.setVisibility(visible);
        }
        mForward.setVisibility(View.GONE);
    }

    /**
     * 设置top、bottom的可见性，并处理定时事项
     */
    public void setTopBottomVisible(boolean visible) {
        mTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        topBottomVisible = visible;
        if (visible) {
            // Auto-hide is armed only when the player is neither paused nor buffering while
            // paused, so the controls stay on screen until playback resumes.
            if (!mCIBNVideoPlayer.isPaused() && !mCIBNVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    public void startDismissTopBottomTimer() {
        // Cancelling first makes every call restart the full 8 seconds; repeated key presses
        // therefore keep the bars up.
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // Tick interval equals the total, so onTick does nothing useful and only onFinish
            // matters.
            mDismissTopBottomCountDownTimer = new CountDownTimer(8000L, 8000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Runs on the thread that started the timer, so the views are updated from
                    // there.
                    setTopBottomVisible(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    public void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();

        }
    }

    protected void startUpdateProgressTimer() {
        // A cancelled java.util.Timer or TimerTask cannot be scheduled again, so the old pair is
        // cancelled and nulled, and the checks below then create fresh ones.
        cancelUpdateProgressTimer();
        if (mUpdateProgressTimer == null) {
            mUpdateProgressTimer = new Timer();
        }
        if (mUpdateProgressTimerTask == null) {
            mUpdateProgressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread; post moves the view updates
                    // onto the UI thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            };
        }
        // First refresh runs at once, then every 1000 ms until cancelUpdateProgressTimer.
        mUpdateProgressTimer.schedule(mUpdateProgressTimerTask, 0, 1000);
    }

    protected void cancelUpdateProgressTimer() {
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
            mUpdateProgressTimer = null;
        }
        if (mUpdateProgressTimerTask != null) {
            mUpdateProgressTimerTask.cancel();
            mUpdateProgressTimerTask = null;
        }
    }

    /**
     * 更新进度，包括进度条进度，展示的当前播放位置时长，总时长等
     */
    protected void updateProgress() {
        if (!mCIBNVideoPlayer.isError() || !mCIBNVideoPlayer.isIdle() || !mCIBNVideoPlayer.isCompleted()) {
            long position = mCIBNVideoPlayer.getCurrentPosition();
            long duration = mCIBNVideoPlayer.getDuration();
            int bufferPercentage = mCIBNVideoPlayer.getBufferPercentage();
            // A buffer level above 98 is shown as full, so 99 becomes 100 while 98 stays 98.
            bufferPercentage = bufferPercentage > 98 ? 100 : bufferPercentage;
            mSeek.setSecondaryProgress(bufferPercentage);
            // Percentage rounded up: position 30500 of duration 120000 gives 25.42, shown as 26 on
            // a 0–100 bar.
            int progress = (int) Math.ceil(100.0F * position / duration);
            mSeek.setProgress(progress);
            mPosition.setText(NiceUtil.formatTime(position));
            mDuration.setText(NiceUtil.formatTime(duration));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        long duration = mCIBNVideoPlayer.getDuration();
        // Reverses the percentage: progress 26 of duration 120000 gives a target of 31200.
        mTargetPosition = (long) (duration * progress / 100.0F);
        if (fromUser) {
            // A change made by the user stops the one-second refresh so it cannot pull the bar
            // back while a target is being chosen; onKeyUp restarts it a second after release.
            cancelUpdateProgressTimer();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up and down are consumed here for both press and release, so they show the bars and
        // restart the hide timer and never reach focus handling or onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            setTopBottomVisible(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            setForwardVisible(View.GONE);
            setBackwardVisible(View.GONE);
            // Clears every pending seek, so several quick releases lead to a single seek to the
            // latest target.
            mVideoHandler.removeCallbacksAndMessages(null);
            mVideoHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mCIBNVideoPlayer.isCompleted()) {
                        // A negative target is clamped to the start; no seek is made once playback
                        // has completed.
                        if (mTargetPosition < 0) {
                            mCIBNVideoPlayer.seekTo(0);
                        } else {
                            mCIBNVideoPlayer.seekTo(mTargetPosition);
                        }
                    }
                }
            }, 100);

            // getHandler returns null while the view is detached; the refresh is then not
            // restarted from here.
            if (getHandler() != null) {
                getHandler().removeCallbacks(mStartUpdateRunnable);
                mStartUpdateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        startUpdateProgressTimer();

                    }
                };
                // Restarts the refresh one second after release, after the seek posted 100 ms
                // earlier has been issued.
                getHandler().postDelayed(mStartUpdateRunnable, 1000);
            }

            return mSeek.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Center toggles playback: paused resumes, playing pauses, completed or error restarts;
        // other states do nothing, yet the key is still consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (mCIBNVideoPlayer.isPaused()) {
                mCIBNVideoPlayer.restart();
            } else if (mCIBNVideoPlayer.isPlaying()) {
                mCIBNVideoPlayer.pausePlay();
            } else if (mCIBNVideoPlayer.isCompleted() || mCIBNVideoPlayer.isError()) {
                mCIBNVideoPlayer.restart();
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Shows the bars and the backward arrow, then lets the seek bar handle the key so its
            // progress moves and onProgressChanged updates the target.
            setTopBottomVisible(true);
            setBackwardVisible(View.VISIBLE);
            return mSeek.onKeyDown(keyCode, event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            setTopBottomVisible(true);
            setForwardVisible(View.VISIBLE);
            return mSeek.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
