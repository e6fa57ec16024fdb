/*
 * Signals that an asynchronous setup step succeeded, carrying no data.
 */
package cn.braletor.paysdk.Listener;

public interface OnInitListenner {
    void onInitSuccess();
}
