package cn.braletor.paysdk.player;

/**
 * 播放器状态回调
 */
public interface PlayerCallback {
    void onStart();

    void onPause();

    void onStop();

    void reset();

    void completion();

    void release();

    void isprepared();

    void videoSizeChange(int width, int height);

    void currUpdate(long time);

    void bufUpdate(int percent);

    void bufStart();

    void bufEnd();

    void ffStart();

    void error(int what, int extra, String msg);
}
