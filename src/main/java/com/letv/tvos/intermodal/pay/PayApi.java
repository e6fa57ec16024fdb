/*
 * Singleton entry point for payment and VIP lookup. pay puts the order and listener into
 * LePayManager's static fields and then starts PayActivity. queryVipStatus runs a VipTask and
 * turns the response into two booleans for the listener.
 */
package com.letv.tvos.intermodal.pay;

import android.content.Context;

import com.letv.coresdk.request.RequestCallback;
import com.letv.tvos.intermodal.pay.activity.PayActivity;
import com.letv.tvos.intermodal.pay.http.parameter2.CpCreateOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter2.VipParameter;
import com.letv.tvos.intermodal.pay.http.request.VipTask;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;
import com.letv.tvos.intermodal.pay.listener.OnLeVipListener;
import com.letv.tvos.intermodal.pay.model.Response;
import com.letv.tvos.intermodal.pay.model.VipModel;

/**
 * 支付和会员查询入口
 */
public class PayApi {

    private static final PayApi INSTANCE = new PayApi();

    public static PayApi getInstance() {
        return INSTANCE;
    }

    /**
     * 打开收银台
     */
    public void pay(Context context, CpCreateOrderParameter parameter, OnLePayListener listener) {
        // Stored before the activity starts, so both values are already in LePayManager whenever
        // they are read from there.
        LePayManager.setOrderParameter(parameter);
        LePayManager.setPayListener(listener);
        PayActivity.start(context);
    }

    /**
     * 查询当前用户的会员状态
     */
    public void queryVipStatus(Context context, final OnLeVipListener listener) {
        new VipTask(context, new RequestCallback() {
            @Override
            public void callback(int type, String url, String result, Object object) {
                VipModel vip = null;
                // Only response code 10000 counts as success; a null object or any other code
                // leaves vip null.
                if (object != null && ((Response) object).getCode() == 10000) {
                    vip = (VipModel) ((Response) object).getData();
                }
                if (listener != null) {
                    // Both flags are false whenever vip is null, e.g. a code 20001 response
                    // reports (false, false) to the listener.
                    listener.onLeVip(vip != null && vip.isCYVip(), vip != null && vip.isJTVip());
                }
            }
        }).executeDefault(new VipParameter().combineBaseParams());
    }
}
