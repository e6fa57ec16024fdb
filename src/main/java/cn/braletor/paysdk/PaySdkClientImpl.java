/*
 * Wraps the SDK's network and native layers behind a single client, routing payment, user-account,
 * order-list and live-status calls to HttpRequest and reshaping their results into JSON strings
 * for caller listeners. State lives mostly in static fields: SdkCore supplies the context, URLs
 * and server config, and SdkConfig holds the current userId, token and clientId. Requests that
 * need server config load it first when it is empty, then send; the pay-URL methods require a user
 * set by registration or setUidAndToken and register a broadcast receiver that forwards pay
 * results to registered message listeners. init must run before any call that reads
 * SdkCore.context, and unInit unregisters the receiver.
 */
package cn.braletor.paysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.braletor.paysdk.Listener.ISdkMessageListener;
import cn.braletor.paysdk.advert.HttpUtils;
import cn.braletor.paysdk.base.ApiConstants;
import cn.braletor.paysdk.base.SdkCore;
import cn.braletor.paysdk.base.util.Logger;
import cn.braletor.paysdk.base.util.PayUrlBuilder;
import cn.braletor.paysdk.base.bean.DetailAuthBean;
import cn.braletor.paysdk.base.bean.LiveStatusBean;
import cn.braletor.paysdk.base.bean.NewUserIdBean;
import cn.braletor.paysdk.base.config.SdkConfig;
import cn.braletor.paysdk.base.jni.HttpRequest;
import cn.braletor.paysdk.base.jni.HttpResponseListener;
import cn.braletor.paysdk.base.jni.JNIInterface;
import cn.braletor.paysdk.base.jni.SimpleHttpResponseListener;

import com.letv.coresdk.utils.StringUtils;
import com.alibaba.fastjson.JSON;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created process-wide singleton; every listener callback it builds is an anonymous class
 * that captures the caller's listener and replies with a JSON string on success or error.
 */
public class PaySdkClientImpl implements IPaySdkClient {
    private static final String TAG = "PaySdkClientImpl";
    protected long lastUpdateTime = 0L;
    /**
     * Message listeners notified by PayResponseBroadcastReceiver; registerSdkMessageListener keeps
     * it free of nulls and duplicates.
     */
    private List<ISdkMessageListener> sdkMessageListeners = new LinkedList();
    /**
     * Non-null only while registered with SdkCore.context; registerPayReceiver sets it and unInit
     * clears it, so the pair decides whether a fresh registration is needed.
     */
    private PayResponseBroadcastReceiver receiver;

    //单例实现Start
    public static volatile PaySdkClientImpl instance;

    private PaySdkClientImpl() {
    }

    /**
     * Double-checked locking: the unsynchronized first test keeps the common path lock-free, the
     * second test inside the lock stops two threads from both constructing, and the volatile field
     * makes the finished object visible to other threads.
     */
    public static IPaySdkClient getInstance() {
        if (instance == null) {
            synchronized (PaySdkClientImpl.class) {
                if (instance == null)
                    instance = new PaySdkClientImpl();
            }
        }
        return instance;
    }
    //------单例实现END----------------------------

    @Override
    public void init(Context context, String appId) {
        // Delegates all setup to SdkCore, which provides the context and URLs that later calls
        // read, so this must run before registerPayReceiver or any request.
        SdkCore.getInstance().init(context, appId);
    }

    /**
     * Registers a single receiver for both register-result and pay-result actions; repeated
     * pay-URL calls reuse it because the null test skips registration after the first. After
     * unInit the field is null again and the next pay-URL call registers anew.
     */
    private void registerPayReceiver() {

        if (receiver == null) {

            receiver = new PayResponseBroadcastReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction("CN.BRALETOR.PAYSDK.REGISTER_RESULT_MSG_TYPE");
            filter.addAction("CN.BRALETOR.PAYSDK.PAY_RESULT_MSG_TYPE");
            // SdkCore.context must already be set by init; the receiver stays registered until
            // unInit.
            SdkCore.context.registerReceiver(receiver, filter);
        }

    }

    /**
     * Sends the detail-auth request for an id and type, encoded into a content JSON by
     * PayUrlBuilder. The same excute call appears in both branches; when config is missing it is
     * deferred into the load callback so SdkCore.baseUrl is populated before use, and a config
     * load failure goes to the listener's onError without any request being sent.
     */
    @Override
    public void getDetailAuth(final String id, final int type, final SimpleHttpResponseListener<DetailAuthBean> listener) {
        // the server config has to be loaded before the request can be sent
        if ("".equals(SdkCore.serverConfig)) {

            SdkCore.getInstance().loadServerConfig(new HttpResponseListener() {
                @Override
                public void onSuccess(String response) {

                    HttpRequest.getInstance().excute("getDetailAuth", SdkCore.baseUrl + "/detailAuth?", PayUrlBuilder.buildContentJson(id, type), listener);

                }

                @Override
                public void onError(String msg) {
                    if (listener != null) {
                        listener.onError(msg);
                    }
                }
            });

        } else {
            HttpRequest.getInstance().excute("getDetailAuth", SdkCore.baseUrl + "/detailAuth?", PayUrlBuilder.buildContentJson(id, type), listener);
        }
    }

    /**
     * Fetches the pay service's URLs using SdkCore.sdkPayParams, then rewrites both the page URL
     * and the QR-code URL with payId and payType through buildMacBuyUrl and adds the background
     * URL. Throws IllegalStateException synchronously, before any request, while userId is "0",
     * which is also the value userLogout writes back.
     */
    @Override
    public void getPayUrl(final String payId, final int payType, final HttpResponseListener listener) {

        if ("0".equals(SdkConfig.userId)) {
            throw new IllegalStateException("you must call method of newUserRegisterWithLogin before");
        }

        // Registered before the request so a pay result broadcast during payment already has a
        // receiver to reach the listeners.
        registerPayReceiver();
        HttpRequest.getInstance().excute("getSdkPayUrl",
                SdkCore.payServiceUrl, SdkCore.sdkPayParams, new HttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject newObj = new JSONObject();
                            Logger.log("getSdkPayUrl", response);
                            // A null body becomes an onError with code "-500" rather than a parse
                            // attempt.
                            if (response == null) {
                                newObj.put("code", "-500");
                                newObj.put("msg", "返回失败");
                                if (listener != null) {
                                    listener.onError(newObj.toString());
                                }
                                return;
                            }
                            // JSONObject.get throws JSONException when a key is absent, so a
                            // response missing either URL lands in the catch and reports the fixed
                            // "-500" error instead of a partial result.
                            JSONObject resObj = new JSONObject(response);
                            String sdkPayUrl = (String) resObj.get("sdkPayUrl");
                            newObj.put("sdkPayUrl", PayUrlBuilder.buildMacBuyUrl(sdkPayUrl, payId, payType));
                            // The variable is reused for the QR-code URL; the page URL was already
                            // written into newObj on the line above.
                            sdkPayUrl = (String) resObj.get("sdkPayQrCodeUrl");
                            newObj.put("sdkPayQrCodeUrl", PayUrlBuilder.buildMacBuyUrl(sdkPayUrl, payId, payType));
                            newObj.put("sdkPayBackgroundUrl", SdkCore.payBackgroundUrl);
                            if (listener != null) {
                                listener.onSuccess(newObj.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onError("{\"code\":\"-500\",\"msg\":\"返回失败\"}");
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.log("getSdkPayUrl", msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                });
    }


    /**
     * Requests live status with the caller's token and parameter JSON, loading server config first
     * when it is empty so baseUrl and liveStatusPath are set before they are read; config load
     * failure is reported through onError.
     */
    @Override
    public void getRequestLiveStatus(final String token, final String paramsJson, final SimpleHttpResponseListener<LiveStatusBean> listener) {

        if ("".equals(SdkCore.serverConfig)) {

            SdkCore.getInstance().loadServerConfig(new HttpResponseListener() {
                @Override
                public void onSuccess(String response) {

                    HttpRequest.getInstance().excute("getRequestLiveStatus", SdkCore.baseUrl, SdkCore.liveStatusPath, token, paramsJson, 60, listener);
                }

                @Override
                public void onError(String msg) {
                    if (listener != null) {
                        listener.onError(msg);
                    }
                }
            });

        } else {
            HttpRequest.getInstance().excute("getRequestLiveStatus", SdkCore.baseUrl, SdkCore.liveStatusPath, token, paramsJson, 60, listener);
        }
    }


    /**
     * Performs a plain JSON GET against a fixed endpoint through HttpUtils rather than
     * HttpRequest, passing the raw result or error text straight to the listener with no parsing
     * and no config check.
     */
    @Override
    public void startResolveDomain(final HttpResponseListener listener) {

        String URL_EPG_SHANGHAI = "http://api.epg.example/hotword?epgId=1000";
        HttpUtils httpUtils = HttpUtils.getInstance();

        String requestStr = URL_EPG_SHANGHAI;
        httpUtils.getJson(requestStr, new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String result) {
                Logger.log("startEpg", "epg success");

                if (listener != null) {
                    listener.onSuccess(result);
                }

            }

            @Override
            public void onError(String result) {
                // Runs the base callback's error handling before logging and forwarding.
                super.onError(result);
                Logger.log("startEpg", "epg error");

                if (listener != null) {
                    listener.onError(result);
                }

            }

        });
    }


    /**
     * Inner (non-static) receiver so it can read the enclosing client's listener list; on Android
     * onReceive runs on the main thread, so listener payComplete calls happen there.
     */
    public class PayResponseBroadcastReceiver
            extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // With no listeners the broadcast is dropped early, before extras are read.
            if (sdkMessageListeners == null
                    || sdkMessageListeners.size() == 0) {
                return;
            }

            Bundle extras = intent.getExtras();
            // register results are not forwarded to the listeners
            if (!intent.getAction().equals("CN.BRALETOR.PAYSDK.REGISTER_RESULT_MSG_TYPE")
                    && intent.getAction().equals("CN.BRALETOR.PAYSDK.PAY_RESULT_MSG_TYPE")) {
                // The result text travels in the extra keyed "PAY_RESULT_MSG_TYPE" and is passed
                // unchanged to each listener in registration order.
                String payRes = extras.getString("PAY_RESULT_MSG_TYPE");
                Logger.log("PayResponseBroadcastReceiver", payRes);
                for (ISdkMessageListener lt : sdkMessageListeners) {
                    lt.payComplete(payRes);
                }
            }
        }
    }

    /**
     * Requests one page of orders filtered by payTag from SdkCore.orderListUrl, loading server
     * config first when it is empty; getUserInfo calls this with page 0, size 20 and tag 0.
     */
    @Override
    public void getOrderList(final Integer page, final Integer pageSize, final Integer payTag, final HttpResponseListener listener) {

        if ("".equals(SdkCore.serverConfig)) {

            SdkCore.getInstance().loadServerConfig(new HttpResponseListener() {
                @Override
                public void onSuccess(String response) {

                    HttpRequest.getInstance().excute("getOrderList",
                            SdkCore.orderListUrl, page, pageSize, payTag, listener);
                }

                @Override
                public void onError(String msg) {
                    if (listener != null) {
                        listener.onError(msg);
                    }
                }
            });

        } else {
            HttpRequest.getInstance().excute("getOrderList",
                    SdkCore.orderListUrl, page, pageSize, payTag, listener);
        }
    }

    /**
     * 注销登录
     *
     * @param listener
     */
    @Override
    public void userLogout(final HttpResponseListener listener) {
        // Logs the user out server-side; only on success is the local session cleared, so a failed
        // logout leaves userId and token in place.
        HttpRequest.getInstance().excute("userLogout", ApiConstants.userApi, new HttpResponseListener() {
            @Override
            public void onSuccess(String jsonResult) {

                // Resetting userId to "0" makes the pay-URL methods throw IllegalStateException
                // until a new registration or setUidAndToken.
                SdkConfig.userId = "0";
                SdkConfig.token = "";
                if (listener != null) {
                    listener.onSuccess(jsonResult);
                }
            }

            @Override
            public void onError(String jsonResult) {

                if (listener != null) {
                    listener.onError(jsonResult);
                }
            }
        });
    }

    /**
     * 新用户注册并登录
     *
     * @param thirdPartyBean
     * @param listener
     */
    @Override
    public void newUserRegisterWithLogin(final String thirdPartyBean, final HttpResponseListener listener) {
        // Registers or logs in a user from the caller's third-party JSON and clientId; the
        // response is parsed into NewUserIdBean and the derived numeric id is both stored in
        // SdkConfig and handed to the native layer through userLoginSet.
        HttpRequest.getInstance().excute("newUserRegisterWithLogin",
                ApiConstants.userApi, thirdPartyBean, SdkConfig.clientId, 60, new SimpleHttpResponseListener<NewUserIdBean>() {
                    @Override
                    public void onSuccess(NewUserIdBean newUserIdBean) {

                        handleUserIdResponse(newUserIdBean);
                    }

                    public void handleUserIdResponse(NewUserIdBean newUserIdBean) {
                        Logger.log("newUserRegisterWithLogin", String.valueOf(newUserIdBean));
                        // Any missing link in bean, data or id yields an error with resultCode 0
                        // and leaves SdkConfig.userId unchanged.
                        if (newUserIdBean == null || newUserIdBean.getData() == null || newUserIdBean.getData().getCibnUserId() == null) {
                            if (listener != null) {
                                listener.onError("{\"resultCode\":0,\"resultDesc\":\"error\"}");
                            }
                        } else {
                            // strip the 3-char prefix and the 4-char suffix of the user id
                            String slice = newUserIdBean.getData().getCibnUserId().substring(3);
                            // Worked example: an id "abc12345wxyz" gives "12345wxyz" after
                            // substring(3), length 9, so substring(0, 5) stores "12345".
                            SdkConfig.userId = slice.substring(0, slice.length() - 4);

                            try {
                                // Long.parseLong throws NumberFormatException for a non-numeric
                                // middle part; the catch reports it with the exception text and
                                // returns, so success is sent only after the native login set
                                // succeeded.
                                HttpRequest.getInstance().excute("userLoginSet", Long.parseLong(SdkConfig.userId));
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (listener != null) {
                                    listener.onError("{\"resultCode\":0,\"resultDesc\":\"error\",\"msg\":\"" + e.toString() + "\"}");
                                }
                                return;
                            }
                            // The success reply echoes the derived id as cibnUserId.
                            if (listener != null) {
                                listener.onSuccess("{\"resultCode\":1,\"resultDesc\":\"success\",\"cibnUserId\":\"" + SdkConfig.userId + "\"}");
                            }
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        Logger.log("newUserRegisterWithLogin", msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }

                    }
                });
    }

    /**
     * Runs the same registration flow as newUserRegisterWithLogin, then chains a getOrderList call
     * for the first page so the reply carries both the user id and the order data. Unlike that
     * method, it calls listener without a null test, so callers must pass one.
     */
    @Override
    public void getUserInfo(final String thirdPartyBean, final HttpResponseListener listener) {
        HttpRequest.getInstance().excute("newUserRegisterWithLogin",
                ApiConstants.userApi, thirdPartyBean, SdkConfig.clientId, 60, new SimpleHttpResponseListener<NewUserIdBean>() {
                    @Override
                    public void onSuccess(NewUserIdBean newUserIdBean) {

                        handleUserIdResponse(newUserIdBean);
                    }

                    public void handleUserIdResponse(NewUserIdBean newUserIdBean) {
                        Logger.log("newUserRegisterWithLogin", String.valueOf(newUserIdBean));
                        if (newUserIdBean == null || newUserIdBean.getData() == null || newUserIdBean.getData().getCibnUserId() == null) {
                            listener.onError("{\"resultCode\":0,\"resultDesc\":\"error\"}");
                        } else {
                            // strip the 3-char prefix and the 4-char suffix of the user id
                            String slice = newUserIdBean.getData().getCibnUserId().substring(3);
                            // Same slicing as in newUserRegisterWithLogin: three characters off
                            // the front, four off the end.
                            SdkConfig.userId = slice.substring(0, slice.length() - 4);

                            try {
                                HttpRequest.getInstance().excute("userLoginSet", Long.parseLong(SdkConfig.userId));
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onError("{\"resultCode\":0,\"resultDesc\":\"error\",\"msg\":\"" + e.toString() + "\"}");
                                return;
                            }

                            // Chained only after userId is set, so SdkConfig.userId is valid for
                            // the order request and for the cibnUserId field added to its reply.
                            PaySdkClientImpl.this.getOrderList(0, 20, 0, new HttpResponseListener() {
                                @Override
                                public void onSuccess(String response) {
                                    try {
                                        // Parses the order-list response with fastjson and adds
                                        // cibnUserId to it, so the caller gets the server's order
                                        // fields plus the id in one object.
                                        com.alibaba.fastjson.JSONObject responseJson = JSON.parseObject(response);
                                        if (responseJson != null) {
                                            responseJson.put("cibnUserId", SdkConfig.userId);
                                            listener.onSuccess(responseJson.toJSONString());
                                        }
                                    } catch (Exception e) {
                                        // A parse failure still reports success, with the user id
                                        // and an empty dataList, because registration itself
                                        // succeeded.
                                        listener.onSuccess("{\"resultCode\":1,\"resultDesc\":\"success\",\"cibnUserId\":\"" + SdkConfig.userId + "\",\"dataList\":[]}");
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    // An order-list error is likewise turned into success with an
                                    // empty dataList; only registration failures reach onError.
                                    listener.onSuccess("{\"resultCode\":1,\"resultDesc\":\"success\",\"cibnUserId\":\"" + SdkConfig.userId + "\",\"dataList\":[]}");
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        Logger.log("newUserRegisterWithLogin", msg);
                        listener.onError(msg);

                    }
                });
    }

    @Override
    public void registerSdkMessageListener(ISdkMessageListener lt) {

        // contains uses equals, so the same listener registered twice is kept once.
        if (lt != null && !sdkMessageListeners.contains(lt)) {
            sdkMessageListeners.add(lt);
        }
    }

    @Override
    public void unRegisterSdkMessageListener(ISdkMessageListener lt) {

        if (lt != null) {
            sdkMessageListeners.remove(lt);
        }
    }

    @Override
    public void setIsOpenLog(boolean isOpenLog) {

        Logger.setEnabled(isOpenLog);
    }

    @Override
    public void unInit() {
        // Guarded so calling unInit twice, or before any pay-URL call, does nothing; clearing the
        // field lets the next pay-URL call register again.
        if (receiver != null) {

            SdkCore.context.unregisterReceiver(receiver);
            receiver = null;
        }

    }

    @Override
    public void setProxyAdress(String ip) {
        SdkCore.getInstance().setProxyAddress(ip);
    }

    @Override
    public void updateUser(String userInfo, HttpResponseListener httpResponseListener) {
        // Sends userInfo together with the current SdkConfig.userId and clientId; the caller's
        // listener is passed through without reshaping.
        HttpRequest.getInstance().excute("updateUser",
                ApiConstants.userApi, userInfo, SdkConfig.userId, SdkConfig.clientId, 60, httpResponseListener);
    }

    /**
     * Sets an externally obtained uid and token as the current session without a server round
     * trip. Rejects uid 0, an empty token or the literal text "null" with a resultCode 0 error;
     * otherwise stores both in SdkConfig and passes them, with the token length, to the native
     * layer.
     */
    @Override
    public void setUidAndToken(long uid, String token, HttpResponseListener httpResponseListener) {

        // The token is masked so it never appears in logs.
        Logger.log(TAG, "uid = " + uid + "& token = ***");

        if (uid == 0 || StringUtils.isEmpty(token) || "null".equals(token)) {
            if (httpResponseListener != null) {
                httpResponseListener.onError("{\"resultCode\":0,\"resultDesc\":\"error\",\"msg\":\"\u53c2\u6570\u5f02\u5e38\"}");
            }
            return;
        }

        try {
            SdkConfig.userId = String.valueOf(uid);
            SdkConfig.token = token;
            // Any exception from the native call is reported through onError with its text, and
            // the method returns before the success reply.
            JNIInterface.getInstance().userLoginSet2(SdkCore.nativeContext, uid, SdkConfig.token, token.length());

        } catch (Exception e) {
            e.printStackTrace();
            if (httpResponseListener != null) {
                httpResponseListener.onError("{\"resultCode\":0,\"resultDesc\":\"error\",\"msg\":\"" + e.toString() + "\"}");
            }
            return;
        }

        if (httpResponseListener != null) {
            httpResponseListener.onSuccess("{\"resultCode\":1,\"resultDesc\":\"success\"}");
        }
    }

    /**
     * Variant of getPayUrl that uses SdkCore.qrPayParams and returns only the QR-code URL, rebuilt
     * with vid, payType and quality by buildPayUrl. It has the same "0" user check and receiver
     * registration.
     */
    @Override
    public void getCibnPayUrlbyVid(final String vid, final int payType, final int quality, final HttpResponseListener listener) {

        if ("0".equals(SdkConfig.userId)) {
            throw new IllegalStateException("you must call method of newUserRegisterWithLogin before");
        }

        registerPayReceiver();

        HttpRequest.getInstance().excute("getSdkPayUrl",
                SdkCore.payServiceUrl, SdkCore.qrPayParams, new HttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject newObj = new JSONObject();
                            Logger.log("getCibnPayUrlbyVid", response);
                            if (response == null) {
                                newObj.put("code", "-500");
                                newObj.put("msg", "返回失败");
                                if (listener != null) {
                                    listener.onError(newObj.toString());
                                }
                                return;
                            }
                            JSONObject resObj = new JSONObject(response);
                            // A missing sdkPayQrCodeUrl key throws JSONException and ends in the
                            // fixed "-500" error.
                            String sdkPayUrl = (String) resObj.get("sdkPayQrCodeUrl");
                            newObj.put("sdkPayQrCodeUrl", PayUrlBuilder.buildPayUrl(sdkPayUrl, vid, payType, quality));
                            if (listener != null) {
                                listener.onSuccess(newObj.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onError("{\"code\":\"-500\",\"msg\":\"返回失败\"}");
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.log("getSdkPayUrl", msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                });
    }

    /**
     * Same flow as getCibnPayUrlbyVid, but the QR-code URL is rebuilt from productId and payType
     * through buildProductUrl, with no quality value.
     */
    @Override
    public void getCibnPayUrlbyProductId(final String productId, final int payType, final HttpResponseListener listener) {

        if ("0".equals(SdkConfig.userId)) {
            throw new IllegalStateException("you must call method of newUserRegisterWithLogin before");
        }

        registerPayReceiver();

        HttpRequest.getInstance().excute("getSdkPayUrl",
                SdkCore.payServiceUrl, SdkCore.qrPayParams, new HttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject newObj = new JSONObject();
                            Logger.log("getCibnPayUrlbyproductId", response);
                            if (response == null) {
                                newObj.put("code", "-500");
                                newObj.put("msg", "返回失败");
                                if (listener != null) {
                                    listener.onError(newObj.toString());
                                }
                                return;
                            }
                            JSONObject resObj = new JSONObject(response);
                            String sdkPayUrl = (String) resObj.get("sdkPayQrCodeUrl");
                            // Only the QR-code URL is returned; the reply carries no page or
                            // background URL.
                            newObj.put("sdkPayQrCodeUrl", PayUrlBuilder.buildProductUrl(sdkPayUrl, productId, payType));
                            if (listener != null) {
                                listener.onSuccess(newObj.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onError("{\"code\":\"-500\",\"msg\":\"返回失败\"}");
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.log("getSdkPayUrl", msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                });
    }


}
