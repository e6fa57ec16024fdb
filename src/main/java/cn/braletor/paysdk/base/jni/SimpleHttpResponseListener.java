/*
 * Typed callback: HttpRequest passes the response parsed into the class that BEANS registers for
 * the method, or an error string.
 */
package cn.braletor.paysdk.base.jni;

/**
 * 请求结果回调, 返回按接口解析好的对象
 */
public abstract class SimpleHttpResponseListener<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(String msg);
}
