/*
 * Turns each named request into an HttpUtils call. excute picks the URL, verb and body from the
 * method name and the positional args, and most cases run the URL through signed, which appends
 * the userId and token read from JNIInterface. When the last arg is a listener, reply wraps it in
 * an HttpCallBack: an HttpResponseListener gets the raw text, and a SimpleHttpResponseListener
 * gets that text parsed by fastjson into the class BEANS maps to the method. userLoginSet and
 * userLogout also write the login state into the native layer.
 */
package cn.braletor.paysdk.base.jni;

import android.net.Uri;

import cn.braletor.paysdk.advert.HttpUtils;
import cn.braletor.paysdk.base.SdkCore;
import cn.braletor.paysdk.base.bean.DetailAuthBean;
import cn.braletor.paysdk.base.bean.LiveStatusBean;
import cn.braletor.paysdk.base.bean.NewUserIdBean;
import cn.braletor.paysdk.base.bean.VideoUrlResultBean;
import cn.braletor.paysdk.base.config.SdkConfig;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk 的请求入口: 按方法名发往 CIBN 服务, 每个请求带上 native 层保存的登录用户。
 * 最后一个参数为回调 (可省略); SimpleHttpResponseListener 得到按方法名解析的对象。
 */
public class HttpRequest {
    private static final HttpRequest instance = new HttpRequest();
    /**
     * Only these four method names have a target class; for any other name BEANS.get returns null.
     */
    private static final Map<String, Class<?>> BEANS = new HashMap<>();

    static {
        BEANS.put("getDetailAuth", DetailAuthBean.class);
        BEANS.put("getRequestLiveStatus", LiveStatusBean.class);
        BEANS.put("newUserRegisterWithLogin", NewUserIdBean.class);
        BEANS.put("getVideoUrl", VideoUrlResultBean.class);
    }

    public static HttpRequest getInstance() {
        return instance;
    }

    public void excute(String method, Object... args) {
        // The callback is found by the type of the last arg, not by a fixed position; with no
        // listener there the request still runs, with a null callBack, and the reply is dropped.
        Object last = args.length > 0 ? args[args.length - 1] : null;
        HttpUtils.HttpCallBack callBack = null;
        if (last instanceof HttpResponseListener || last instanceof SimpleHttpResponseListener) {
            callBack = reply(method, last);
        }
        JNIInterface jni = JNIInterface.getInstance();
        HttpUtils http = HttpUtils.getInstance();
        switch (method) {
            case "userLoginSet":
                // args[0] is cast to Long, so the user id must be passed as a boxed long; the
                // token and its length come from SdkConfig, not from args.
                jni.userLoginSet2(SdkCore.nativeContext, (Long) args[0], SdkConfig.token, SdkConfig.token.length());
                break;
            case "getServerConfig":
                // Unsigned GET, e.g. args ("P/", "k y") build "P/config?appKey=k%20y".
                http.getJson(args[0] + "config?appKey=" + Uri.encode(String.valueOf(args[1])), callBack);
                break;
            case "getRequestLiveStatus":
                // The URL is args[0] + args[1], and args[3] is the posted body.
                http.postJson(signed(args[0] + "" + args[1]), String.valueOf(args[3]), callBack);
                break;
            case "getOrderList":
                // Values are joined raw before signing, e.g. (u, 1, 20, 0) gives
                // "u?page=1&pageSize=20&status=0", to which signed then adds userId and token.
                http.getJson(signed(args[0] + "?page=" + args[1] + "&pageSize=" + args[2] + "&status=" + args[3]), callBack);
                break;
            case "userLogout":
                // The logout URL is signed while the current user is still set; the native login
                // is cleared right after the request is enqueued, without waiting for the reply.
                http.postJson(signed(args[0] + "/logout"), "", callBack);
                jni.userLoginSet2(SdkCore.nativeContext, 0, "", 0);
                break;
            case "newUserRegisterWithLogin":
                // args[1] is the JSON body and args[2] the clientId.
                http.postJson(signed(args[0] + "/register?clientId=" + args[2]), String.valueOf(args[1]), callBack);
                break;
            case "updateUser":
                // args[1] is the JSON body and args[3] the clientId.
                http.postJson(signed(args[0] + "/update?clientId=" + args[3]), String.valueOf(args[1]), callBack);
                break;
            case "getComcaLivePreviewTimeGet":
                // Takes its base from SdkCore.baseUrl, not from args; args are (lid, sid).
                http.getJson(signed(SdkCore.baseUrl + "/previewTime?lid=" + args[0] + "&sid=" + args[1]), callBack);
                break;
            case "getComcaLivePreviewTimeAdd":
                http.postJson(signed(SdkCore.baseUrl + "/previewTime"), String.valueOf(args[0]), callBack);
                break;
            // Any method name not matched above comes here and is treated as (url, body).
            default:
                // getDetailAuth, getSdkPayUrl, getVideoUrl, setTerminalInfo, authenticate, advertLogReport: (url, body)
                http.postJson(signed(String.valueOf(args[0])), String.valueOf(args[1]), callBack);
        }
    }

    /**
     * Appends encoded userId and token parameters and keeps any existing query, so "u?page=1"
     * becomes "u?page=1&userId=<id>&token=<token>"; both values come from JNIInterface at call
     * time.
     */
    private String signed(String url) {
        JNIInterface jni = JNIInterface.getInstance();
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("userId", String.valueOf(jni.getUid()))
                .appendQueryParameter("token", jni.getToken())
                .build().toString();
    }

    private HttpUtils.HttpCallBack reply(final String method, final Object listener) {
        return new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                // Raw listeners get the text unparsed, so BEANS is not consulted for them.
                if (listener instanceof HttpResponseListener) {
                    ((HttpResponseListener) listener).onSuccess(result);
                    return;
                }
                Object bean;
                try {
                    // A parse failure is routed to onError, so the typed listener gets either a
                    // parsed object or an error, never both.
                    bean = JSON.parseObject(result, BEANS.get(method));
                } catch (Exception e) {
                    onError(String.valueOf(e));
                    return;
                }
                ((SimpleHttpResponseListener) listener).onSuccess(bean);
            }

            @Override
            public void onError(String error) {
                // super.onError first logs the error under HttpUtils' tag, then the error is
                // forwarded to whichever listener type was given.
                super.onError(error);
                if (listener instanceof HttpResponseListener) {
                    ((HttpResponseListener) listener).onError(error);
                } else {
                    ((SimpleHttpResponseListener) listener).onError(error);
                }
            }
        };
    }
}
