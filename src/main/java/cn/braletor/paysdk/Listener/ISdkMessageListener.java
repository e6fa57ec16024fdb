/*
 * Callback that receives the result string when a payment completes.
 */
package cn.braletor.paysdk.Listener;

public interface ISdkMessageListener {
    void payComplete(String result);
}
