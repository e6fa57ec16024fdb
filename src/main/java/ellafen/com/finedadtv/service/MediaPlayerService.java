/*
 * A bound audio service that plays single sentences out of a lesson recording and reports what
 * happens to every registered client through Messenger messages. Clients send MSG_REGISTER_CLIENT
 * with a replyTo messenger, then commands such as MSG_PLAY_SENTENCE, and they receive MSG_ON_*
 * events back. Playing a sentence cancels the current one, loads the sentence's audio URL, seeks
 * to its begin time and then, once the seek completes, starts playback and schedules a timer task
 * that pauses at the end time. startPoint, endPoint, autoPlay, currentSentence and the timer are
 * shared state across these steps and are reset to -1 or cancelled whenever a sentence ends or is
 * cancelled.
 */
package ellafen.com.finedadtv.service;

import ellafen.com.finedadtv.model.Sentence;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.yanzhenjie.nohttp.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * 命令，根据命令执行相应操作
     */
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final String PUBLISHING_ID = "PUBLISHING_ID";
    public static final String BOOK_ID = "BOOK_ID";
    public static final int MSG_PLAYER_START = 16;
    public static final int MSG_PLAYER_PAUSE = 17;
    public static final int MSG_PLAY_SENTENCE = 18;
    public static final int MSG_CANCEL_SENTENCE = 19;

    public static final int MSG_ON_PLAYER_START = 20;
    public static final int MSG_ON_PLAYER_PAUSE = 21;
    public static final int MSG_ON_SENTENCE_PLAY_BEGIN = 22;
    public static final int MSG_ON_SENTENCE_PLAY_END = 23;
    public static final int MSG_ON_SENTENCE_CANCEL = 24;

    public static final int MSG_ON_DURATION = 32;
    public static final int MSG_ON_AUDIO_ID = 33;
    public static final int MSG_ON_AUDIO_ERROR = 34;
    public static final int MSG_ON_AUDIO_PREPARE = 35;

    /**
     * Every event is broadcast to each messenger in this list; entries are added and removed by
     * the incoming handler.
     */
    ArrayList<Messenger> mClients = new ArrayList<>();

    /**
     * Sentence bounds in milliseconds; -1 means no sentence is active, which stops onSeekComplete
     * from auto-starting playback.
     */
    private int startPoint = -1;
    private int endPoint = -1;
    private boolean autoPlay;
    private Sentence currentSentence;
    private Timer mTimer;
    private TimerTask mPlayEndTask;

    private String mCurrentUrl;
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    final Messenger mServiceMessenger;

    public MediaPlayerService() {
        mServiceMessenger = new Messenger(new InComingHandler(this));
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Logger.d("AUDIO_FOCUS_LOSS_TRANSIENT");
                // 暂时性失去音频焦点
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.d("AUDIO_FOCUS_GAIN");
                // 您已经获得了音频焦点
                break;
            default:
                break;
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            // Reports the total length first, then a prepared flag of true, so clients learn the
            // duration before they are told playback can begin.
            sendMessageToClients(MSG_ON_DURATION, mp.getDuration());
            sendMessageToClients(MSG_ON_AUDIO_PREPARE, true);
        }
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.d("onSeekComplete");
        // Only a seek made by playSentence starts playback; with startPoint at -1 after a cancel
        // or a finished sentence, a seek merely reports the duration.
        if (autoPlay && startPoint >= 0) {
            if (mTimer == null) {
                // cancelSentence cancels and nulls the timer, and a cancelled Timer cannot
                // schedule again, so a new one is made here when needed.
                mTimer = new Timer("timer", false);
            }
            mTimer.purge();
            mPlayEndTask = new TimerTask() {
                @Override
                public void run() {
                    onPlayEnd();
                }
            };
            // For a sentence from 1.5 s to 3.2 s this gives 3200 - 1500 = 1700 ms; a zero or
            // negative span schedules nothing, so play runs on until the audio ends.
            int delay = endPoint - startPoint;
            if (delay > 0) {
                mTimer.schedule(mPlayEndTask, delay);
            }
            Logger.d("onSeekComplete----delay:" + delay);
            mp.start();
            // A true payload marks a start caused by sentence playback, while startPlay sends
            // false for a start the client asked for directly.
            sendMessageToClients(MSG_ON_PLAYER_START, true);
        }
        if (mp != null) {
            sendMessageToClients(MSG_ON_DURATION, mp.getDuration());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.d("onCompletion");
        onPlayEnd();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.d("onError---" + what + "/" + extra);
        // Resetting leaves the player idle; returning false makes MediaPlayer also call
        // onCompletion, so clients get the sentence-end event after the error.
        mp.reset();
        sendMessageToClients(MSG_ON_AUDIO_ERROR, null);
        return false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initMediaPlayer();
        mTimer = new Timer("timer", false);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Audio focus is requested once for the life of the service and given up in onDestroy.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Creates the player only once and wires every callback to this service, so later calls just
     * return the same player.
     */
    public MediaPlayer initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnCompletionListener(this);
        }
        return mMediaPlayer;
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    private void playSentence(Sentence sentence) {
        // A sentence missing either time is ignored and leaves the current playback untouched.
        if (TextUtils.isEmpty(sentence.beginTime)
                || TextUtils.isEmpty(sentence.endTime))
            return;
        // Runs before the new bounds are stored, because cancelSentence resets startPoint and
        // endPoint to -1.
        cancelSentence();
        currentSentence = sentence;
        float begin = -1;
        float end = -1;
        try {
            begin = Float.valueOf(sentence.beginTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            end = Float.valueOf(sentence.endTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Times are seconds with fractions, turned into milliseconds: "1.5" becomes 1500. An
        // unparsable begin stays -1 and becomes -1000, so nothing is loaded or sought.
        int start = (int) (begin * 1000);
        int endPoint = (int) (end * 1000);
        startPoint = start;
        this.endPoint = endPoint;
        if (start >= 0) {
            Logger.d("playSentence---" + sentence.sentenceId + "|" + start + "<->" + endPoint + "|" + (endPoint - start));
            if (currentSentence != null) {
                setMP3InUrl(sentence.audioUrl);
                sendMessageToClients(MSG_ON_SENTENCE_PLAY_BEGIN, currentSentence);
            }
            // The true flag tells onSeekComplete to start playback and arm the end timer once the
            // seek lands.
            setStartPoint(start, true);
        }
    }

    private void setMP3InUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.equals(mCurrentUrl)) {
            // Clients are told which lesson is loading before the player is reset and loaded
            // synchronously with the new source.
            sendMessageToClients(MSG_ON_AUDIO_ID, currentSentence.lessonId);
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.prepare();
                // A false flag here marks the load step, unlike the true sent from onPrepared.
                sendMessageToClients(MSG_ON_AUDIO_PREPARE, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void setStartPoint(int startPoint, boolean autoPlay) {
        Logger.d("setStartPoint---" + startPoint + "|" + autoPlay);
        if (mMediaPlayer != null && startPoint >= 0) {
            this.autoPlay = autoPlay;
            // The seek finishes asynchronously and continues in onSeekComplete.
            mMediaPlayer.seekTo(startPoint);
        }
    }

    private void cancelSentence() {
        // The pending end task and its timer are both stopped so an old sentence cannot pause the
        // one about to start.
        if (mPlayEndTask != null) {
            mPlayEndTask.cancel();
            mPlayEndTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        startPoint = -1;
        endPoint = -1;
        // Pause and cancel events go out only if audio was actually playing and a sentence had
        // been set.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            if (currentSentence != null) {
                sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
                sendMessageToClients(MSG_ON_SENTENCE_CANCEL, currentSentence);
            }
        }
    }

    /**
     * Called from the timer thread when a sentence's span runs out, and from onCompletion when the
     * audio itself ends.
     */
    private void onPlayEnd() {
        try {
            if (mMediaPlayer != null) {
                Logger.d("onSentencePlayEnd");
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
                startPoint = -1;
                endPoint = -1;
                sendMessageToClients(MSG_ON_SENTENCE_PLAY_END, currentSentence);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private void pausePlay() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
        }
    }

    private void startPlay() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            sendMessageToClients(MSG_ON_PLAYER_START, false);
        }
    }

    private void sendMessageToClients(int what, Object obj) {

        // Walks backwards so that removing a client whose process has gone does not shift the
        // entries still to be visited.
        for (int i = mClients.size() - 1; i >= 0; i--) {
            try {
                // A new Message is obtained for each client because a Message instance can only be
                // sent once.
                Message message = Message.obtain(null, what);
                if (obj != null)
                    message.obj = obj;
                mClients.get(i).send(message);
            } catch (RemoteException e) {
                mClients.remove(i);
                e.printStackTrace();
            }
        }
    }

    private class InComingHandler extends Handler {
        /**
         * Holds the service weakly so the handler alone does not keep it alive.
         */
        private final WeakReference<MediaPlayerService> mService;

        public InComingHandler(MediaPlayerService context) {
            mService = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final MediaPlayerService service = mService.get();

            switch (msg.what) {
                case MSG_PLAYER_START:
                    startPlay();
                    break;
                case MSG_PLAYER_PAUSE:
                    pausePlay();
                    break;
                case MSG_PLAY_SENTENCE:
                    if (msg.obj instanceof Sentence)
                        service.playSentence((Sentence) msg.obj);
                    break;
                case MSG_CANCEL_SENTENCE:
                    cancelSentence();
                    break;
                case MSG_REGISTER_CLIENT:
                    // Clients are keyed by their replyTo messenger, and the same messenger is used
                    // to remove them again.
                    mClients.add(msg.replyTo);
                    break;
                case MSG_UNREGISTER_CLIENT:
                    mClients.remove(msg.replyTo);
                    break;
            }
            super.handleMessage(msg);
        }

    }

}
