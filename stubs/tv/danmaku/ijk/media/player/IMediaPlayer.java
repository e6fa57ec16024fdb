/*
 * Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player, a native player not served by
 * Maven Central): the player calls and listeners the app's audio service uses.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    void start();

    void reset();

    long getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
