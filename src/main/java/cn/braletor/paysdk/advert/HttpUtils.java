/*
 * Sends HTTP GET and JSON POST requests through one shared OkHttp client and passes each outcome
 * to an optional HttpCallBack on the main thread. Both getJson overloads and postJson end in send,
 * which enqueues the call asynchronously. OkHttp failures, non-2xx responses and URLs that
 * Request.Builder rejects all become onError, and only a successful response becomes onSusscess.
 * client() reads SdkCore.proxyAddress before every call, so a proxy set through
 * SdkCore.setProxyAddress takes effect on the next request without rebuilding the singleton.
 */
package cn.braletor.paysdk.advert;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.braletor.paysdk.base.SdkCore;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * sdk 的http请求, 结果在主线程回调, 回调可为空
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Content type sent with every postJson body, including the empty body that replaces a null
     * json.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static HttpUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp calls its Callback on worker threads; reply reposts each result through this
     * main-looper handler so callers can touch views directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazy singleton; synchronized so that concurrent first calls still create only one instance
     * and one OkHttp client.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public void getJson(String url, HttpCallBack callBack) {
        send(url, null, callBack);
    }

    /**
     * Appends each entry as an encoded query parameter and turns a null value into an empty
     * string, e.g. base "u" with {a=1, b=null} gives "u?a=1&b=". A null url becomes an empty base,
     * which send then rejects through onError.
     */
    public void getJson(String url, Map<String, Object> params, HttpCallBack callBack) {
        Uri.Builder builder = Uri.parse(url == null ? "" : url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        getJson(builder.build().toString(), callBack);
    }

    public void postJson(String url, String json, HttpCallBack callBack) {
        send(url, RequestBody.create(JSON_TYPE, json == null ? "" : json), callBack);
    }

    private void send(String url, RequestBody body, final HttpCallBack callBack) {
        try {
            // A null url is swapped for an empty string so that Request.Builder rejects it with
            // the IllegalArgumentException caught below, rather than a NullPointerException.
            Request.Builder builder = new Request.Builder().url(url == null ? "" : url);
            // Without a body the builder stays a GET; with one it becomes a POST.
            client().newCall((body == null ? builder : builder.post(body)).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    reply(callBack, false, String.valueOf(e));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read to a string here on OkHttp's thread, and a missing body
                    // counts as empty.
                    String body = response.body() == null ? "" : response.body().string();
                    // A failed status prefixes its code to the body, e.g. a 404 with body "not
                    // found" is delivered as onError("404 not found").
                    reply(callBack, response.isSuccessful(), response.isSuccessful() ? body : response.code() + " " + body);
                }
            });
        } catch (IllegalArgumentException e) {
            // url 为空或不合法
            reply(callBack, false, String.valueOf(e));
        }
    }

    // SdkCore.setProxyAddress 设置的 http 代理, 形如 host:port
    private OkHttpClient client() {
        // No proxy configured: the shared client is reused as is.
        if (TextUtils.isEmpty(SdkCore.proxyAddress)) {
            return client;
        }
        Uri proxy = Uri.parse(SdkCore.proxyAddress.contains("://") ? SdkCore.proxyAddress : "http://" + SdkCore.proxyAddress);
        // newBuilder shares the base client's connection pool and dispatcher; the proxied copy is
        // built for this request and not kept.
        return client.newBuilder().proxy(new Proxy(Proxy.Type.HTTP,
                InetSocketAddress.createUnresolved(proxy.getHost(), proxy.getPort() < 0 ? 80 : proxy.getPort()))).build();
    }

    private void reply(final HttpCallBack callBack, final boolean success, final String result) {
        // With no callback the result is dropped and nothing is posted to the main thread.
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.onSusscess(result);
                } else {
                    callBack.onError(result);
                }
            }
        });
    }

    /**
     * Subclasses must implement onSusscess; onError by default only logs, and an override that
     * calls super keeps that log line.
     */
    public abstract static class HttpCallBack {
        public abstract void onSusscess(String result);

        public void onError(String error) {
            Log.e(TAG, "request failed: " + error);
        }
    }
}
