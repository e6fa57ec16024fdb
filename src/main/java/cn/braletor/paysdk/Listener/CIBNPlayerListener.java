/*
 * Callback set for player events: load failure, playback state changes, position and buffering
 * progress, trial countdown, ad start and completion, errors, reset, release and network state
 * changes.
 */
package cn.braletor.paysdk.Listener;

public interface CIBNPlayerListener {
    void loadFail();

    void currUpdate(long position);

    void bufUpdate(int percent);

    void bufStart();

    void ffStart();

    void bufEnd();

    void start();

    void onVideoSizeChanged(int width, int height);

    void stop();

    void pause();

    void isprepared();

    void completion();

    void trialStart();

    void trialCountDown(long remaining);

    void trialCompletion();

    void error(int type, int code, String message, String detail);

    void reset();

    void adOnStart();

    void adOnCompletion();

    void onRelease();

    void netchange(int state);
}
