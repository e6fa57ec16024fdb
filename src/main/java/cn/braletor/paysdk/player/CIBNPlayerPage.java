/*
 * Plays a URL with android.media.MediaPlayer on the inherited SurfaceView and reports its state to
 * PlayerCallback. setPlayDataSource releases any old player, creates a new one and prepares it
 * asynchronously; onPrepared sets prepared, seeks to the requested start and calls isprepared, and
 * after that start or startPlayback begins playback. The prepared flag guards every control and
 * query method, so calls made before preparation, or after stop, an error or release, are ignored
 * or report 0 or false. While playing, positionUpdater reposts itself on this view every second to
 * report the position, and the surface callbacks attach or detach the display when both surface
 * and player exist.
 */
package cn.braletor.paysdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import cn.braletor.paysdk.base.util.Logger;
import cn.braletor.paysdk.base.util.TrafficUtil;

import java.io.IOException;

/**
 * 基于 android.media.MediaPlayer 的播放页面
 */
public class CIBNPlayerPage extends BasePlayerPage implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "CIBNPlayerPage";
    /**
     * Milliseconds between position reports.
     */
    private static final int POSITION_INTERVAL = 1000;

    /**
     * Null before the first setPlayDataSource and after releasePlayer.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The current surface, kept so that a player created later can attach to it; null while the
     * surface is destroyed.
     */
    private SurfaceHolder holder;
    /**
     * True only from onPrepared until stop, an error or a new source; MediaPlayer rejects seek,
     * position and duration calls before it is prepared, and this flag keeps such calls from
     * reaching it.
     */
    private boolean prepared;
    /**
     * Start offset in ms, applied in onPrepared; 0 starts from the beginning.
     */
    private long startPosition;

    // 播放中每秒回调一次播放位置
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop stops rescheduling once playback is not running, so a pause ends it and the
            // next start posts it again.
            if (isPlaying()) {
                if (callback != null)
                    callback.currUpdate(mediaPlayer.getCurrentPosition());
                postDelayed(this, POSITION_INTERVAL);
            }
        }
    };

    public CIBNPlayerPage(Context context) {
        super(context);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void setPlayDataSource(String url, long startTime) {
        // Releases any previous player first, so calling again switches the source;
        // callback.release is not sent here, only from release().
        releasePlayer();
        startPosition = startTime;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // If the surface already exists it is attached now; otherwise surfaceCreated attaches it
        // later.
        if (holder != null)
            mediaPlayer.setDisplay(holder);
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; onPrepared or onError follows on the player's
            // callbacks.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "setPlayDataSource: " + e);
            if (callback != null)
                callback.error(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, String.valueOf(e));
        }
    }

    @Override
    public void startPlayback() {
        start();
    }

    public void start() {
        // Before onPrepared this does nothing, so callers must wait for isprepared.
        if (mediaPlayer == null || !prepared)
            return;
        mediaPlayer.start();
        if (callback != null)
            callback.onStart();
        // Removing before posting keeps a single position loop even when start is called
        // repeatedly.
        removeCallbacks(positionUpdater);
        post(positionUpdater);
    }

    public void pause() {
        // onPause is sent only when playback was actually running.
        if (isPlaying()) {
            mediaPlayer.pause();
            if (callback != null)
                callback.onPause();
        }
    }

    public void stop() {
        // After MediaPlayer.stop the player needs preparing again, so prepared is cleared and only
        // a new setPlayDataSource makes the page playable.
        if (mediaPlayer != null && prepared) {
            removeCallbacks(positionUpdater);
            mediaPlayer.stop();
            prepared = false;
            if (callback != null)
                callback.onStop();
        }
    }

    /**
     * Frees the player and tells the callback; setPlayDataSource can still be called afterwards to
     * play again.
     */
    public void release() {
        releasePlayer();
        if (callback != null)
            callback.release();
    }

    private void releasePlayer() {
        // Any queued position update is cancelled before the player is freed.
        removeCallbacks(positionUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void seekTo(long time) {
        if (mediaPlayer != null && prepared)
            mediaPlayer.seekTo((int) time);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        // Reports 0 until the player is prepared.
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 0 系统 1 硬解 2 软解; MediaPlayer 自行选择解码器
     */
    public void setPlayerDecode(int decodeType) {
    }

    /**
     * 当前下载速度
     */
    public String getByteRate() {
        return TrafficUtil.getRxSpeed(getContext()) + "KB/s";
    }

    /**
     * 当前播放内容的描述
     */
    public void setVideoDisc(long contentId, long childId, String contentName, int sourceType, String videoType,
                             int channelType, String channelId, String json, String code, int playerType) {
        setContentDescription(contentName);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // The seek runs before isprepared is sent, so playback started from that callback begins
        // at the saved position.
        if (startPosition > 0)
            mp.seekTo((int) startPosition);
        if (callback != null)
            callback.isprepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The position loop ends with the content; callback.completion follows.
        removeCallbacks(positionUpdater);
        if (callback != null)
            callback.completion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        removeCallbacks(positionUpdater);
        // Clearing prepared makes the controls ignore this player until a new source is set.
        prepared = false;
        if (callback != null)
            callback.error(what, extra, "MediaPlayer error");
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only the buffering start, buffering end and rendering start codes are forwarded; false
        // is returned in every case.
        if (callback == null)
            return false;
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            callback.bufStart();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            callback.bufEnd();
        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            callback.ffStart();
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is MediaPlayer's buffered share, from 0 to 100.
        if (callback != null)
            callback.bufUpdate(percent);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (callback != null)
            callback.videoSizeChange(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The surface can appear after the player exists, so it is attached here as well as in
        // setPlayDataSource.
        holder = surfaceHolder;
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The display is detached so that the player no longer draws to a destroyed surface;
        // playback itself is not stopped.
        holder = null;
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(null);
    }
}
