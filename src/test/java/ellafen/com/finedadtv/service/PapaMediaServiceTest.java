/*
 * Drives the media service through its Messenger, the way a bound client would. setUp registers a
 * reply handler on the main looper, then sets the book audio as data source, backed by a 60-second
 * ShadowMediaPlayer entry. Each send idles the main looper, so the service has handled the message
 * and replied before any assertion. Replies are copied into replies and searched by what and obj.
 * Tests check that a sentence plays from its begin time and pauses at its end time, and that a
 * sentence with an end time of zero is not played.
 */
package ellafen.com.finedadtv.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.jalsavan.textbooktv.data.Sentence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PapaMediaServiceTest {

    private static final String BOOK_AUDIO = "book_unit1.mp3";

    private PapaMediaService service;
    private Messenger messenger;
    private final List<Message> replies = new ArrayList<>();

    @Before
    public void bind() throws RemoteException {
        // Registers a 60000 ms duration and no preparation delay for this path, so the shadow
        // player can prepare and seek without real audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BOOK_AUDIO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        service = Robolectric.setupService(PapaMediaService.class);
        messenger = new Messenger(service.onBind(new Intent()));
        Message register = Message.obtain(null, PapaMediaService.MSG_REGISTER_CLIENT);
        register.replyTo = new Messenger(new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) takes a copy, because the looper recycles msg once
                // handleMessage returns.
                replies.add(Message.obtain(msg));
            }
        });
        // Registering comes first, so replies to the later messages have a target.
        messenger.send(register);
        send(PapaMediaService.MSG_SET_DATA_SOURCE, BOOK_AUDIO);
    }

    @Test
    public void playsTheSentenceSegmentOfTheBookAudioAndStopsAtItsEnd() throws Exception {
        // Times are seconds held as strings: 2.0 to 2.3 is a 300 ms segment that starts at 2000
        // ms.
        Sentence sentence = sentence("{sentenceId:7, beginTime:'2.0', endTime:'2.3'}");
        send(PapaMediaService.MSG_PLAY_SENTENCE, sentence);

        assertTrue(service.mMediaPlayer.isPlaying());
        // Allows 50 ms either side of the 2000 ms begin position.
        assertEquals(2000, service.mMediaPlayer.getCurrentPosition(), 50);
        assertTrue(has(PapaMediaService.MSG_ON_SENTENCE_PLAY_BEGIN, sentence));
        assertTrue(has(PapaMediaService.MSG_ON_PLAYER_START, true));

        // 800 ms of real time is well past the 300 ms segment. Idling then runs whatever the
        // service posted for the segment's end.
        Thread.sleep(800);
        shadowOf(getMainLooper()).idle();
        assertFalse(service.mMediaPlayer.isPlaying());
        assertTrue(has(PapaMediaService.MSG_ON_PLAYER_PAUSE, false));
        assertTrue(has(PapaMediaService.MSG_ON_SENTENCE_PLAY_END, sentence));
    }

    @Test
    public void aSentenceWithoutAnEndTimeIsNotPlayed() throws Exception {
        // An end time of 0.0 is treated as having no end, so the test expects no play and no begin
        // reply.
        send(PapaMediaService.MSG_PLAY_SENTENCE, sentence("{sentenceId:8, beginTime:'5.0', endTime:'0.0'}"));

        assertFalse(service.mMediaPlayer.isPlaying());
        for (Message reply : replies) {
            assertFalse(reply.what == PapaMediaService.MSG_ON_SENTENCE_PLAY_BEGIN);
        }
    }

    /**
     * Work the service posts with a delay runs only once enough time has passed and the looper is
     * idled again.
     */
    private void send(int what, Object obj) throws RemoteException {
        Message msg = Message.obtain(null, what);
        msg.obj = obj;
        messenger.send(msg);
        shadowOf(getMainLooper()).idle();
    }

    private static Sentence sentence(String json) {
        return new Gson().fromJson(json, Sentence.class);
    }

    private boolean has(int what, Object obj) {
        for (Message reply : replies) {
            // obj is compared with equals, so a Sentence or a Boolean with equal value matches.
            if (reply.what == what && obj.equals(reply.obj)) {
                return true;
            }
        }
        return false;
    }
}
