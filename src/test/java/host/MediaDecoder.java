package host;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's media decoder for android.media.MediaPlayer under Robolectric (whose MediaPlayer plays
 * nothing and must be told each source's length): a source given by URL is fetched from the server,
 * and a WAV file plays as long as its samples last. Other sources are unknown to the device.
 * AppProcess installs it before each test.
 */
public class MediaDecoder {

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(MediaDecoder::decode);
    }

    private static ShadowMediaPlayer.MediaInfo decode(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String url = (String) field.get(source);
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return null;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[8192];
                // Reading stops when read returns 0 or less.
                for (int n; (n = in.read(chunk)) > 0; ) {
                    bytes.write(chunk, 0, n);
                }
            }
            ByteBuffer wav = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            // A body shorter than the 44-byte header, or without the RIFF and WAVE tags, is not a
            // WAV. The fields are read at the canonical header offsets: byte rate at 28, data size
            // at 40.
            if (wav.limit() < 44 || wav.getInt(0) != 0x46464952 /* RIFF */ || wav.getInt(8) != 0x45564157 /* WAVE */) {
                return null;
            }
            int byteRate = wav.getInt(28);
            int dataSize = wav.getInt(40);
            // The length is in ms. For example, 176400 data bytes at 88200 bytes/s gives 2000 ms.
            // The long keeps dataSize * 1000 from overflowing int.
            return new ShadowMediaPlayer.MediaInfo((int) (dataSize * 1000L / byteRate), 0);
        } catch (Exception e) {
            // Any failure, including a byte rate of 0, means the device does not know the source.
            return null;
        }
    }
}
