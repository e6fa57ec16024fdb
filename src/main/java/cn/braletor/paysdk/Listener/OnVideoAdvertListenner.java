/*
 * Callbacks for a video ad starting, reporting its source, and completing.
 */
package cn.braletor.paysdk.Listener;

public interface OnVideoAdvertListenner {
    void onCompletion();

    void onSource(String source);

    void onStart();
}
