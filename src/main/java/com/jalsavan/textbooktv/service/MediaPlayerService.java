/*
 * Plays sentence-length clips of lesson audio for clients that reach it through Messengers. A
 * client registers its replyTo Messenger with MSG_REGISTER_CLIENT and then sends commands such as
 * MSG_PLAY_SENTENCE. playSentence reloads the player only when the sentence's audio URL differs
 * from the current one, then seeks to the sentence start, either at once or later from onPrepared.
 * onSeekComplete starts playback and schedules a TimerTask that stops at the sentence end. Each
 * state change goes back to the registered clients as an MSG_ON_* message, and startPoint,
 * endPoint, autoPlay and isChangeRes carry state between these callbacks.
 */
package com.jalsavan.textbooktv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalsavan.textbooktv.data.Sentence;
import com.belnevia.base.utils.L;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class  MediaPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener {
    /**
     * Reply Messengers of registered clients; sendMessageToClients drops any client whose send
     * throws RemoteException.
     */
    ArrayList<Messenger> mClients = new ArrayList<>();
    public static final int MSG_REGISTER_CLIENT = 0x01;
    public static final int MSG_UNREGISTER_CLIENT = 0x02;
    /**
     * Codes 0x10 to 0x13 are commands received from clients; codes from 0x14 up are events this
     * service sends back, with any payload in Message.obj.
     */
    public static final int MSG_PLAYER_START = 0x10;
    public static final int MSG_PLAYER_PAUSE = 0x11;
    public static final int MSG_PLAY_SENTENCE = 0x12;
    public static final int MSG_CANCEL_SENTENCE = 0x13;
    public static final int MSG_ON_PLAYER_START = 0x14;
    public static final int MSG_ON_PLAYER_PAUSE = 0x15;
    public static final int MSG_ON_SENTENCE_PLAY_BEGIN = 0x16;
    public static final int MSG_ON_SENTENCE_PLAY_END = 0x17;
    public static final int MSG_ON_SENTENCE_CANCEL = 0x18;
    public static final int MSG_ON_DURATION = 0x20; // 资源时长
    public static final int MSG_ON_AUDIO_ID = 0x21;
    public static final int MSG_ON_AUDIO_ERROR = 0x22;
    public static final int MSG_ON_AUDIO_PREPARE = 0x23;


    public static final String BOOK_ID = "BOOK_ID";
    public static final String PUBLISHING_ID = "PUBLISHING_ID";

    private IjkMediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private Sentence currentSentence;
    // 结束定时器
    private Timer mTimer;
    /**
     * Pending task that ends the current sentence; cancelSentence cancels it so that an old
     * sentence's end does not cut the new one short.
     */
    private TimerTask mPlayEndTask;
    /**
     * URL now loaded in the player; setMP3InUrl compares against it to skip reloading the same
     * file, and onError clears it so the file is loaded again next time.
     */
    private String mCurrentUrl;

    /**
     * True after setMP3InUrl has loaded a new source, which tells playSentence to leave the seek
     * to onPrepared.
     */
    private boolean isChangeRes ;
    private boolean autoPlay;
    /**
     * Sentence bounds in milliseconds, -1 when no sentence is active; onSeekComplete starts
     * playback only while startPoint is at least 0.
     */
    private int startPoint = -1;
    private int endPoint = -1;

    /**
     * Binder handed out by onBind; the handler is created while the service is constructed on the
     * main thread, so incoming commands run on that thread.
     */
    final Messenger mServiceMessenger = new Messenger(new InComingHandler(this));

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder(); // 不同线程间使用Handler
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initMediaPlayer();
        mTimer = new Timer("timer", false);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting focus on the music stream; onAudioFocusChange only logs, so focus
        // changes do not pause playback.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN); // 获取音频焦点
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: // 重新获取了焦点
                L.d("AUDIO_FOCUS_GAIN");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                L.d("AUDIO_FOCUS_LOSS_TRANSIENT");
                break;
        }
    }

    /**
     * Creates the player once and reuses it afterward; onDestroy releases it and nulls the field.
     */
    public IjkMediaPlayer initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new IjkMediaPlayer();
            // Turns off start-on-prepared so the player does not begin playing when preparation
            // ends; playback starts only from onSeekComplete or startPlay.
            mMediaPlayer.setOption(4, "start-on-prepared", 0L);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置媒体流类型
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnCompletionListener(this);
        }
        return mMediaPlayer;
    }

    private class InComingHandler extends Handler {
        /**
         * Holds the service weakly so a queued message does not keep a destroyed service alive.
         */
        private final WeakReference<MediaPlayerService> mService;

        public InComingHandler(MediaPlayerService service) {
            mService = new WeakReference<MediaPlayerService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaPlayerService service = mService.get();
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                    mClients.add(msg.replyTo);
                    break;

                case MSG_UNREGISTER_CLIENT:
                    mClients.remove(msg.replyTo);
                    break;

                case MSG_PLAYER_START:
                    startPlay();
                    break;
                case MSG_PLAYER_PAUSE:
                    pausePlay();
                    break;
                case MSG_CANCEL_SENTENCE:
                    cancelSentence();
                    break;
                case MSG_PLAY_SENTENCE:
                    // A play request whose obj is not a Sentence is ignored.
                    if (msg.obj instanceof Sentence) {
                        service.playSentence((Sentence)msg.obj);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTimer != null) {
            // Cancelling the timer also drops any pending sentence-end task.
            mTimer.cancel();
            mTimer.purge();
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }
    //准备完成，可调用start()方法
    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mp != null) {
            // Reports the duration, then that preparation has finished (true); setMP3InUrl sent
            // false when preparation began.
            sendMessageToClients(MSG_ON_DURATION, mp.getDuration());
            sendMessageToClients(MSG_ON_AUDIO_PREPARE, true);
            // A new source cannot be seeked before it is prepared, so for a changed URL the seek
            // to the start saved by playSentence happens here.
            if (isChangeRes && startPoint >= 0) {
                setStartPoint(startPoint, true);
            }
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        L.d("onSeekComplete");
        // Only seeks made by setStartPoint with autoPlay set, for a sentence that is still active,
        // start playback here.
        if (autoPlay && startPoint >= 0) {
            // cancelSentence cancels and nulls the timer, and a cancelled Timer cannot schedule
            // again, so a new one is made.
            if (mTimer == null) {
                mTimer = new Timer("timer", false);
            }
            mTimer.purge(); // 移除已取消的任务
            mPlayEndTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, not on the main thread.
                    onPlayEnd();
                }
            };
            // Sentence length in ms: begin 1.5 s and end 3.2 s give 3200 - 1500 = 1700. If the end
            // is not after the start, no task is scheduled and playback runs until onCompletion.
            int delay = endPoint - startPoint;
            if (delay > 0) {
                mTimer.schedule(mPlayEndTask, delay); // 时间间隔
            }
            L.d("onSeekComplete" + "----delay:" + delay);
            mp.start();
            sendMessageToClients(MSG_ON_PLAYER_START, true);

        }
        if (mp != null) {
            sendMessageToClients(MSG_ON_DURATION, mp.getDuration());
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        L.d("onError---" + what + "/" + extra);
        mp.reset();
        // Cleared so that a later request for the same URL loads it again instead of seeking in a
        // reset player.
        mCurrentUrl = null;
        sendMessageToClients(MSG_ON_AUDIO_ERROR, null);
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        L.d("onCompletion");
        // Reaching the end of the file counts as the end of the sentence.
        onPlayEnd();
    }

    private void playSentence(Sentence sentence) {
        // A sentence that lacks either time is ignored, and current playback is left untouched.
        if (TextUtils.isEmpty(sentence.beginTime) || TextUtils.isEmpty(sentence.endTime)) {
            return;
        }
        // Stops the previous sentence and its end task before the new bounds are stored.
        cancelSentence();
        currentSentence = sentence;

        // 单位转换 s-->ms
        float startF = -1, endF = -1;
        try {
            startF = Float.valueOf(sentence.beginTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            endF = Float.valueOf(sentence.endTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Seconds to whole milliseconds, truncated: "2.5" becomes 2500.
        int start = (int) (startF * 1000);
        int end = (int) (endF * 1000);
        startPoint = start;
        endPoint = end;
        if (start >= 0) {
            L.d("playSentence---" + sentence.sentenceId + "|" + start + "<->"
                    + end + "|" + (end - start));

            if (currentSentence != null) {
                setMP3InUrl(sentence.audioUrl);
                sendMessageToClients(MSG_ON_SENTENCE_PLAY_BEGIN, currentSentence);
            }

            // With an unchanged URL the player is already prepared, so it seeks now; otherwise
            // onPrepared does the seek.
            if (!isChangeRes) {
                setStartPoint(start, true);
            }
        }
    }

    private void setMP3InUrl(String mp3Url) {
        if (TextUtils.isEmpty(mp3Url)) {
            return;
        }
        if (!mp3Url.equals(mCurrentUrl)) {
            // Tells clients the lesson id of the sentence whose audio is about to load.
            sendMessageToClients(MSG_ON_AUDIO_ID, currentSentence.lessonId);
            try {
                // reset puts the player back into the idle state that setDataSource needs.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(mp3Url);
                mMediaPlayer.setLooping(false); // 不设置重播
                mMediaPlayer.prepareAsync();// 进入准备状态
                mCurrentUrl = mp3Url;
                sendMessageToClients(MSG_ON_AUDIO_PREPARE, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Tells playSentence whether to seek at once or leave the seek to onPrepared.
            isChangeRes = true;
        } else {
            isChangeRes = false;
        }
    }


    private void setStartPoint(int startPoint, boolean autoPlay) {
        L.d("setStartPoint---" + startPoint + "|" +autoPlay);
        if (mMediaPlayer != null && startPoint >= 0) {
            // Stored before the seek so that onSeekComplete knows whether to start playback.
            this.autoPlay = autoPlay;
            mMediaPlayer.seekTo(startPoint);
        }
    }

    private void cancelSentence() {
        if (mPlayEndTask != null) {
            mPlayEndTask.cancel();
            mPlayEndTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel(); // 主要用于schedule任务的停止
            mTimer = null;
        }
        // Clearing the bounds makes a seek that completes later skip starting playback.
        startPoint = -1;
        endPoint = -1;
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            // The pause and cancel events are sent only when something was playing and a sentence
            // was set.
            if (currentSentence != null) {
                sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
                sendMessageToClients(MSG_ON_SENTENCE_CANCEL, currentSentence);
            }
        }
    }

    private void onPlayEnd() {
        // Catches IllegalStateException, which isPlaying or pause throw when the player's state
        // does not allow them.
        try {
            if (mMediaPlayer != null) {
                L.d("onSentencePlayEnd");
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
                startPoint = -1;
                endPoint = -1;
                // Clients receive the sentence that just ended; this can be null if no sentence
                // was set.
                sendMessageToClients(MSG_ON_SENTENCE_PLAY_END, currentSentence);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
    }

    private void pausePlay() {
        // Acts only when the state really changes, so clients get a single event for each change.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
        }
    }

    private void startPlay() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            // false marks a start made by a client command; a start from a sentence seek sends
            // true.
            sendMessageToClients(MSG_ON_PLAYER_START, false);
        }
    }

    private void sendMessageToClients(int code, Object obj) {
        // Walks backward so that removing a failed client by index does not skip the next one.
        for (int i = mClients.size() - 1 ; i >= 0; i--) {
            try {
                // Each client gets its own Message, because a Message cannot be sent twice.
                Message message = Message.obtain(null, code);
                if (obj != null) {
                    message.obj = obj;
                }
                mClients.get(i).send(message);
            } catch (RemoteException e) {
                mClients.remove(i);
                e.printStackTrace();
            }
        }
    }
}
