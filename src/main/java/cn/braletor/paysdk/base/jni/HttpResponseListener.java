/*
 * Callback for callers that want the unparsed response text; for requests sent through HttpUtils,
 * both methods run on the main thread.
 */
package cn.braletor.paysdk.base.jni;

/**
 * 请求结果回调, 返回原始json
 */
public interface HttpResponseListener {
    void onSuccess(String response);

    void onError(String msg);
}
