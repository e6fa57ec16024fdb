/*
 * Plays timed segments of one prepared audio source for clients that talk to it through a
 * Messenger. Clients register a reply Messenger and prepare a source by URL, then ask for a
 * sentence or a page to be played. Each item's begin and end strings, in seconds, become
 * millisecond bounds kept in startPoint and endPoint. The player seeks to the start, and
 * onSeekComplete starts playback and schedules a Timer task that pauses at the end. Begin, end,
 * cancel, pause and duration events go back as messages to every registered client. The segment
 * bounds, play type, timer and player are shared by the handler, the MediaPlayer callbacks and the
 * timer thread.
 */
package ellafen.com.finedadtv.service;

import com.jalsavan.textbooktv.data.Pages;
import com.jalsavan.textbooktv.data.Sentence;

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
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the MediaPlayer and audio focus listeners so that the single player created in
 * initMediaPlayer reports every event to this instance.
 */
public class PapaMediaService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnBufferingUpdateListener {

    private static final String TAG = PapaMediaService.class.getSimpleName();
    private static final int ONGOING_NOTIFICATION_ID = 100;


    /**
     * Command to the service to display a message
     */
    public static final int MSG_SAY_HELLO = 1;
    /**
     * Request codes travel in Message.what and are dispatched in IncomingHandler; only the codes
     * listed in its switch do anything.
     */
    public static final int MSG_SET_DATA_SOURCE = 2;
    public static final int MSG_SET_START_POINT = 3;
    public static final int MSG_CHECK_ORDER = 4;
    public static final int MSG_UNREGISTER_CLIENT = -1;
    public static final int MSG_REGISTER_CLIENT = 0;
    /**
     * MSG_ON_* codes are sent back through sendMessageToClients; start and pause carry Boolean
     * true and false as obj.
     */
    public static final int MSG_ON_PLAYER_START = 10;
    public static final int MSG_ON_PLAYER_PAUSE = 11;

    public static final int MSG_PLAY_SENTENCE = 12;

    public static final int MSG_CANCEL_SENTENCE = 13;
    public static final int MSG_ON_SENTENCE_PLAY_BEGIN = 14;
    public static final int MSG_ON_SENTENCE_PLAY_END = 15;
    public static final int MSG_ON_SENTENCE_CANCEL = 16;

    public static final int MSG_PLAY_SENTENCE_QUESTION = 120;
    public static final int MSG_CANCEL_SENTENCE_QUESTION = 130;
    public static final int MSG_ON_SENTENCE_QUESTION_PLAY_BEGIN = 140;
    public static final int MSG_ON_SENTENCE_QUESTION_PLAY_END = 150;
    public static final int MSG_ON_SENTENCE_QUESTION_PLAY_CANCELLED = 160;


    /**
     * Page audio codes; MSG_ON_PAGE_AUDIO_CANCELLED carries the saved position in milliseconds,
     * and MSG_ON_DURATION carries the player's duration in milliseconds.
     */
    public static final int MSG_PLAY_PAGE_AUDIO = 20000;

    public static final int MSG_ON_PAGE_AUDIO_BEGIN = 20001;
    public static final int MSG_ON_PAGE_AUDIO_CANCELLED = 20002;
    public static final int MSG_ON_PAGE_AUDIO_END = 20004;
    public static final int MSG_PAUSE_PAGE_AUDIO = 20005;
    public static final int MSG_ON_DURATION = 20006;


    public static final int MSG_ON_RESOURCE_NO_EXIST = 30000;


    /**
     * Intent extra keys read in onStartCommand.
     */
    public static final String PUBLISHING_ID = "PUBLISHING_ID";
    public static final String BOOK_ID = "BOOK_ID";
    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String ACTION_PLAY = "com.sampledev.action.PLAY";
    public static final String ACTION_PAUSE = "com.sampledev.action.PAUSE";
    public static final String ACTION_STOP = "com.sampledev.action.STOP";
    public static final String ACTIVITY_CLASS = "ACTIVITY_CLASS";

    /**
     * Constant to store the cache mp3 file name
     */
    public static final String EXTRA_CACHE_FILE_NAME = "com.example.extra.cache.file.name";
    /**
     * URL of the last source that prepared without an IOException; setMP3InUrl skips the reload
     * when the same URL comes again, and onError clears it.
     */
    private String currentCacheName;


    public static final byte PLAYER_STATUS_STARTED = 0x03;
    public static final byte PLAYER_STATUS_PREPARED = 0x02;
    public static final byte PLAYER_STATUS_IDLE = 0x00;
    public static final byte PLAYER_STATUS_PAUSED = 0x04;
    public static final byte PLAYER_STATUS_STOPPED = 0x05;
    public static final byte PLAYER_STATUS_INITIALIZED = 0x01;
    public static final byte PLAYER_STATUS_COMPLETED = 0x06;


    /**
     * Cancelled and nulled by every cancel path, because a cancelled java.util.Timer accepts no
     * new tasks; the scheduling code recreates it when null.
     */
    private Timer mTimer;
    /**
     * Pending end-of-segment task from onSeekComplete, kept so a cancel can stop it before it
     * fires.
     */
    private TimerTask mPlayEndTask;


    private long startTime;

    ArrayList<Messenger> mClients = new ArrayList<>(); // Keeps track of all current registered clients.
    final Messenger mMessenger = new Messenger(new IncomingHandler(this)); // Target we publish for clients to send messages to IncomingHandler.
    private String publishingId;
    private String subjectId;
    private String bookId, activityClassName;
    /**
     * Set by setStartPoint: true for play requests, false for MSG_SET_START_POINT, so a plain seek
     * never starts playback.
     */
    private boolean autoPlay;
    /**
     * Segment bounds in milliseconds; -1 means no active segment, and onSeekComplete only starts
     * playback while startPoint is zero or more.
     */
    private int startPoint = -1, endPoint = -1;


    private Sentence currentSentence;
    /**
     * Chooses what onPlayEnd does; only TYPE_PLAY_SENTENCE and TYPE_PLAY_PAGE_AUDIO have an end
     * handler there.
     */
    private int mPlayType;
    private static final int TYPE_PLAY_SENTENCE = 100;
    private static final int TYPE_PLAY_QUIZ_QUESTION_SENTENCE = 104;
    private static final int TYPE_PLAY_SENTENCE_QUESTION = 1000;

    private static final int TYPE_PLAY_PAGE_AUDIO = 20003;
    MediaPlayer mMediaPlayer;
    /**
     * Player position in milliseconds saved by cancelPageAudio, so the next playPageAudio can
     * resume inside the page; onPageAudioPlayEnd sets it back to -1.
     */
    private int pausePosition = -1;

    @Override
    public void onCompletion(MediaPlayer mp) {

        Log.d(TAG, "onCompletion");
        // Also reached after a playback error, because onError returns false.
        onPlayEnd();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "----onPrepared()");
        if (mp != null) {
            // Reports the length of the newly prepared source in milliseconds to all clients.
            int totalDuration = mp.getDuration();
            sendMessageToClients(MSG_ON_DURATION, totalDuration);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // 监听缓冲进度
        Log.d(TAG, "onBufferingUpdate----" + percent);
    }


    private void cancelPlay() {
        cancelSentence();
        cancelSentenceQuestion();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "----onCreate()");
        initMediaPlayer();
        // A non-daemon timer; its thread, not the handler thread, runs the end tasks.
        mTimer = new Timer("timer", false);
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested once, at creation; onAudioFocusChange only logs later changes.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "----onBind()");
        // Clients wrap this binder in a Messenger and send their requests to IncomingHandler.
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "----onStartCommand()");

        // With START_STICKY the system may restart the service with a null intent, so the ids keep
        // their previous values in that case.
        if (intent != null) {
            publishingId = intent.getStringExtra(PUBLISHING_ID);
            bookId = intent.getStringExtra(BOOK_ID);
            subjectId = intent.getStringExtra(SUBJECT_ID);
            activityClassName = intent.getStringExtra(ACTIVITY_CLASS);
        }
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "----onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "----onDestroy()");
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // Stops the timer thread and drops any pending end task.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onError---" + what + "/" + extra);
        // 当播放出现问题的时候，就调用reset。
        mp.reset();
        // After reset the player has no source, so clearing the name makes the next
        // MSG_SET_DATA_SOURCE with the same URL load it again.
        currentCacheName = null;
        // 返回false，或者不实现此方法，播放出现错误，就会回调onCompletion
        // 返回true，不会回调onCompletion方法
        return false;
    }


    /**
     * Creates the one player lazily and wires every listener to this service; a second call
     * returns the same instance.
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
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.i(TAG, "AUDIOFOCUS_GAIN");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.i(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                break;
        }
    }

    /**
     * Seek finished: when auto play is set, starts playback and schedules the end of the segment.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d(TAG, "onSeekComplete");
        // Only play requests set autoPlay with bounds, so a seek from MSG_SET_START_POINT falls
        // through to the duration report alone.
        if (autoPlay && startPoint >= 0) {

            if (mTimer == null) {
                mTimer = new Timer("timer", false);
            }
            // Purge drops cancelled tasks from the queue before the new end task is added.
            mTimer.purge();
            mPlayEndTask = new TimerTask() {
                @Override
                public void run() {
                    onPlayEnd();
                }
            };

            // For a sentence from 1.5 s to 3.2 s the bounds are 1500 and 3200, so the task fires
            // after 1700 ms; with no positive delay no task is set and playback runs until
            // completion.
            int delay = endPoint - startPoint;
            if (delay > 0) {
                mTimer.schedule(mPlayEndTask, delay);
            }
            Log.d(TAG, "onSeekComplete----delay:" + delay);
            mp.start();
            sendMessageToClients(MSG_ON_PLAYER_START, true);
        }

        if (mp != null) {
            // The duration is reported after every seek, whether or not playback started.
            sendMessageToClients(MSG_ON_DURATION, mp.getDuration());
        }
    }

    /**
     * Pauses rather than stops, so the source stays prepared and the next request can simply seek.
     */
    private void onSentencePlayEnd() {
        try {
            if (mMediaPlayer != null) {
                Log.d(TAG, "onSentencePlayEnd");
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
                }
                // Clearing the bounds keeps later seeks from restarting playback until a new play
                // request sets them.
                startPoint = -1;
                endPoint = -1;
                sendMessageToClients(MSG_ON_SENTENCE_PLAY_END, currentSentence);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void onPageAudioPlayEnd() {
        try {
            // Forgets the resume position so the next page starts from its own begin time.
            pausePosition = -1;
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
            }
            sendMessageToClients(MSG_ON_PAGE_AUDIO_END, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the player's callback thread from onCompletion and on the timer thread from end
     * tasks.
     */
    private void onPlayEnd() {
        switch (mPlayType) {
            case TYPE_PLAY_SENTENCE:
                onSentencePlayEnd();
                break;
            case TYPE_PLAY_PAGE_AUDIO:
                onPageAudioPlayEnd();
                break;
            default:
                break;
        }
    }

    /**
     * Seeking is asynchronous; playback, if any, starts in onSeekComplete. Negative positions and
     * a missing player are ignored.
     */
    private void setStartPoint(int startPoint, boolean autoPlay) {
        Log.d(TAG, "setStartPoint---" + startPoint + "|" + autoPlay);

        if (mMediaPlayer != null && startPoint >= 0) {
            this.autoPlay = autoPlay;

            mMediaPlayer.seekTo(startPoint);
        }
    }


    /**
     * prepare() is synchronous, so the handler thread blocks while the source loads; on
     * IOException currentCacheName is not updated.
     */
    private void setMP3InUrl(String url) {
        Log.d(TAG, "setMP3InUrl---" + url);

        if (url.equals(currentCacheName) == false) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepare();
                currentCacheName = url;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private void cancelSentence() {

        // The end task is cancelled first so it cannot fire after the bounds are cleared.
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
        if (mMediaPlayer != null) {

            // Clients hear about the cancel only if audio was playing and a sentence is set;
            // sentences send the Sentence object, quiz questions only its id.
            if (mMediaPlayer.isPlaying() && currentSentence != null) {
                int before = currentSentence.sentenceId;
                mMediaPlayer.pause();
                sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
                switch (mPlayType) {
                    case TYPE_PLAY_SENTENCE:
                        sendMessageToClients(MSG_ON_SENTENCE_CANCEL, currentSentence);
                        break;
                    case TYPE_PLAY_QUIZ_QUESTION_SENTENCE:
                        sendMessageToClients(MSG_ON_SENTENCE_QUESTION_PLAY_CANCELLED, before);
                        break;
                }

            }
        }


    }


    /**
     * Same teardown as cancelSentence, but clients get only the pause notice, with no cancel
     * message.
     */
    private void cancelSentenceQuestion() {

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
        if (mMediaPlayer != null) {

            if (mMediaPlayer.isPlaying() && currentSentence != null) {
                int before = currentSentence.sentenceId;
                mMediaPlayer.pause();
                sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);

            }
        }
    }

    private void playPageAudio(Pages pageBean) {
        mPlayType = TYPE_PLAY_PAGE_AUDIO;
        // Without usable times the page ends on its own after three seconds
        if (TextUtils.isEmpty(pageBean.beginTime) || TextUtils.isEmpty(pageBean.endTime)
                || (pageBean.beginTime.equals("0.0") && pageBean.endTime.equals("0.0"))) {
            // This fallback still ends through onPlayEnd with the page type, so clients get
            // MSG_ON_PAGE_AUDIO_END after three seconds.
            if (mTimer == null) {
                mTimer = new Timer("timer", false);
            }
            mTimer.purge();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    onPlayEnd();
                }
            };
            mTimer.schedule(timerTask, 3 * 1000);
            return;
        }

        // Stops the timer and saves the player's current position into pausePosition before the
        // new bounds are set.
        cancelPageAudio();


        float start = -1, end = -1;
        try {
            start = Float.valueOf(pageBean.beginTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            end = Float.valueOf(pageBean.endTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Seconds become milliseconds: a page from 10.0 to 20.0 s gives 10000 and 20000.
        int startPoint = (int) (start * 1000);
        int endPoint = (int) (end * 1000);
        // Backs up half a second from the saved position: at 15300 the start becomes 14800; a
        // position outside the page, or 500 ms or less, keeps the page begin.
        pausePosition = pausePosition - 500;
        if (pausePosition > 0 && pausePosition < endPoint && pausePosition >= startPoint) {
            startPoint = pausePosition;
        }
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        // autoPlay is true, so onSeekComplete starts playback and schedules the end.
        setStartPoint(startPoint, true);
    }

    private void cancelPageAudio() {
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
        if (mMediaPlayer.isPlaying()) {

        }
        // Read by the next playPageAudio to resume from this position.
        pausePosition = mMediaPlayer.getCurrentPosition();
        mMediaPlayer.pause();

        sendMessageToClients(MSG_ON_PAGE_AUDIO_CANCELLED, pausePosition);

    }

    private void playSentence(Sentence bean) {
        playSentence(bean, false);
    }


    /**
     * The flag picks the play type and whether clients get the question or the plain sentence
     * begin message.
     */
    private void playSentence(Sentence bean, boolean isPlayQuizQuestion) {

        if (TextUtils.isEmpty(bean.beginTime) || TextUtils.isEmpty(bean.endTime)) {
            return;
        }

        // Cancelling before currentSentence is replaced makes the cancel notice refer to the
        // previous sentence.
        cancelSentence();
        float begin = -1, end = -1;
        currentSentence = bean;

        String beginTime = currentSentence.beginTime;
        String endTime = currentSentence.endTime;
        // Also rejects the literal text "null" and an end of "0" or "0.0", which would give no
        // positive segment.
        if (beginTime == null || TextUtils.isEmpty(beginTime) || beginTime.equalsIgnoreCase("null") || endTime == null || TextUtils.isEmpty(endTime) || endTime.equalsIgnoreCase("null") || endTime.equalsIgnoreCase("0") || endTime.equalsIgnoreCase("0.0")) {
            return;
        }

        try {
            // An unparsable begin stays -1 and becomes -1000 below, so nothing plays and no begin
            // message is sent.
            begin = Float.valueOf(beginTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            end = Float.valueOf(endTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A begin of "2.25" and an end of "4.0" give 2250 and 4000, a 1750 ms segment.
        int startPoint = (int) (begin * 1000);
        int endPoint = (int) (end * 1000);
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        if (startPoint >= 0) {
            Log.d(TAG, "playSentence---" + currentSentence.sentenceId + "|" + startPoint + "<->" + endPoint + "|" + (endPoint - startPoint));
            int before = -1;
            if (currentSentence != null) {
                before = currentSentence.sentenceId;
            }
            if (isPlayQuizQuestion) {
                mPlayType = TYPE_PLAY_SENTENCE_QUESTION;
                sendMessageToClients(MSG_ON_SENTENCE_QUESTION_PLAY_BEGIN, currentSentence);
            } else {
                mPlayType = TYPE_PLAY_SENTENCE;
                sendMessageToClients(MSG_ON_SENTENCE_PLAY_BEGIN, currentSentence);
            }
            setStartPoint(startPoint, true);
        }

    }

    /**
     * Holds the service weakly so a pending message cannot keep it alive; once it is collected,
     * messages are ignored.
     */
    private static class IncomingHandler extends Handler {

        private final WeakReference<PapaMediaService> mService;

        IncomingHandler(PapaMediaService service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            PapaMediaService service = mService.get();
            if (service != null) {
                int position;
                switch (msg.what) {
                    case MSG_SAY_HELLO:
                        Log.d(TAG, "MSG_SAY_HELLO");
                        break;
                    case MSG_UNREGISTER_CLIENT:
                        // Clients identify themselves by the replyTo Messenger of their message.
                        service.mClients.remove(msg.replyTo);
                        break;
                    case MSG_REGISTER_CLIENT:
                        service.mClients.add(msg.replyTo);
                        break;
                    case MSG_PLAY_SENTENCE:
                        if (msg.obj instanceof Sentence) {
                            service.playSentence((Sentence) msg.obj);
                        }
                        break;
                    case MSG_SET_DATA_SOURCE:
                        // Expects a String URL in obj; loading blocks this handler until prepare
                        // finishes.
                        service.setMP3InUrl((String) msg.obj);
                        break;
                    case MSG_SET_START_POINT:
                        // Expects an Integer position in milliseconds in obj; it is unboxed here.
                        position = (int) msg.obj;
                        if (position >= 0) {
                            // autoPlay false: only seeks and reports the duration, without
                            // starting playback.
                            service.setStartPoint(position, false);
                        }
                        break;
                    case MSG_CANCEL_SENTENCE:
                        service.cancelSentence();
                        break;
                    case MSG_PAUSE_PAGE_AUDIO:
                        service.cancelPageAudio();

                        break;
                    case MSG_PLAY_PAGE_AUDIO:
                        if (msg.obj instanceof Pages) {
                            service.playPageAudio((Pages) msg.obj);
                        }
                        break;
                    case MSG_CANCEL_SENTENCE_QUESTION:
                        service.cancelSentenceQuestion();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        }
    }

    private void sendMessageToClients(int what, Object obj) {
        for (int i = mClients.size() - 1; i >= 0; i--) {
            try {

                // Each client gets a fresh Message, since one Message cannot be sent twice; obj is
                // left unset when the payload is null.
                Message reply = Message.obtain(null, what);
                if (obj != null) {
                    reply.obj = obj;
                }
                mClients.get(i).send(reply);
            } catch (RemoteException e) { // The client is dead.  Remove it from the list; we are going through the list from back to front so this is safe to do inside the loop.
                mClients.remove(i);
                e.printStackTrace();
            }
        }
    }
}
