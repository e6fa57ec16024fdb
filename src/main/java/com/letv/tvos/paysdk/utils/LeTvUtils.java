/*
 * Fetches the device's TV class from the server and saves it through TvClazzStore, then notifies
 * the listener. The device is identified by the MAC from DeviceUtil. When that is empty, or when
 * the request fails, "normal" is saved instead. In both network callbacks the store is written
 * before Url.addRequestHeaders is given the headers from UrlSet.getRequestHeader, and the listener
 * is called last.
 */
package com.letv.tvos.paysdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.letv.commons.net.NetManager;
import com.letv.commons.net.RequestHttpCallback;
import com.letv.commons.net.Url;
import com.letv.commons.utils.DeviceUtil;
import com.letv.tvos.paysdk.application.storage.prefs.TvClazzStore;
import com.letv.tvos.paysdk.application.network.UrlSet;
import com.letv.tvos.paysdk.appmodule.pay.model.GameCenterErrorModel;
import com.letv.tvos.paysdk.appmodule.pay.model.TvClazzModel;
import com.letv.tvos.paysdk.interfaces.OnRequestTvClazzListener;

import java.lang.reflect.Type;

public class LeTvUtils {
    public static final String TV_CLAZZ = "gc-tvClazz";
    public static void getTvClazzFromServer(final Context context,
            final OnRequestTvClazzListener listener) {
        // A null context returns at once, and the listener is never called, so a caller waiting on
        // it gets no callback.
        if (context == null) {
            return;
        }
        String uuid = DeviceUtil.getLetvMac();
        // With no device id no request is made: "normal" is saved and success is reported. Request
        // headers are not refreshed on this path.
        if (TextUtils.isEmpty(uuid)) {
            TvClazzStore.init(context);
            TvClazzStore.saveTvClazz("normal");
            if (listener != null) {
                listener.onResponseTvClazzSuccess();
            }
            return;
        }
        final Url url = UrlSet.getTvClazzUrl(uuid);
        Type type = new TypeToken<TvClazzModel>() {
        }.getType();
        NetManager.getInstance().doRequest(url,
                new RequestHttpCallback<TvClazzModel>(type) {
                    @Override
                    public void responseSuccess(TvClazzModel tvClazz) {
                        // A null model leaves the stored class as it was, but headers are still
                        // refreshed and success is still reported.
                        if (tvClazz != null) {
                            TvClazzStore.init(context);
                            TvClazzStore.saveTvClazz(tvClazz.tvClazz);
                        }
                        Url.addRequestHeaders(UrlSet.getRequestHeader(context));
                        if (listener != null) {
                            listener.onResponseTvClazzSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int code, String e) {
                        TvClazzStore.init(context);
                        TvClazzStore.saveTvClazz("normal");
                        Url.addRequestHeaders(UrlSet.getRequestHeader(context));
                        if (listener != null) {
                            try {
                                // The failure text is parsed as GameCenterErrorModel JSON to
                                // report the server's own code. If parsing throws, or returns null
                                // so model.code throws, the catch reports the callback's code
                                // instead.
                                GameCenterErrorModel model = new Gson()
                                        .fromJson(e,
                                                GameCenterErrorModel.class);
                                listener.onResponseTvClazzFailure(model.code);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                listener.onResponseTvClazzFailure(code);
                            }
                        }
                    }
                });
    }
}
