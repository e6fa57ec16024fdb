/*
 * Forwards every IPaySdkClient call unchanged to the object returned by
 * PaySdkClientImpl.getInstance() and adds no logic of its own. The constructor is protected, so
 * outside this package and its subclasses the client is reached through CibnPaySdk.getInstance().
 * Only init repeats the lookup of the implementation; every other method uses the stored reference
 * directly.
 */
package cn.braletor.paysdk;

import android.content.Context;

import cn.braletor.paysdk.Listener.ISdkMessageListener;
import cn.braletor.paysdk.base.bean.DetailAuthBean;
import cn.braletor.paysdk.base.bean.LiveStatusBean;
import cn.braletor.paysdk.base.jni.HttpResponseListener;
import cn.braletor.paysdk.base.jni.SimpleHttpResponseListener;

/**
 * 客户端，将调用转发给实际实现
 */
public class PaySdkClient implements IPaySdkClient {
    /**
     * Stays null if the lookup in the constructor threw.
     */
    private IPaySdkClient paySdkClientImpl = null;

    protected PaySdkClient() {
        // An exception here is swallowed and leaves the field null; init tries the lookup again.
        try {
            paySdkClientImpl = PaySdkClientImpl.getInstance();
        } catch (Exception e) {
        }
    }

    @Override
    public void init(Context context, String appKey) {
        // Only this method repeats the lookup; the other methods dereference the field directly,
        // so init must succeed before they are called.
        if (paySdkClientImpl == null) {
            paySdkClientImpl = PaySdkClientImpl.getInstance();
        }
        paySdkClientImpl.init(context, appKey);
    }

    @Override
    public void getDetailAuth(String contentId, int type, SimpleHttpResponseListener<DetailAuthBean> listener) {
        // Arguments and listener are passed through as given; results arrive only through the
        // listener.
        paySdkClientImpl.getDetailAuth(contentId, type, listener);
    }

    @Override
    public void getPayUrl(String contentId, int type, HttpResponseListener listener) {
        paySdkClientImpl.getPayUrl(contentId, type, listener);
    }

    @Override
    public void getRequestLiveStatus(String contentId, String scheduleId, SimpleHttpResponseListener<LiveStatusBean> listener) {
        paySdkClientImpl.getRequestLiveStatus(contentId, scheduleId, listener);
    }

    @Override
    public void startResolveDomain(HttpResponseListener listener) {
        paySdkClientImpl.startResolveDomain(listener);
    }

    @Override
    public void getOrderList(Integer page, Integer pagesize, Integer status, HttpResponseListener listener) {
        paySdkClientImpl.getOrderList(page, pagesize, status, listener);
    }

    @Override
    public void userLogout(HttpResponseListener listener) {
        paySdkClientImpl.userLogout(listener);
    }

    @Override
    public void newUserRegisterWithLogin(String uid, HttpResponseListener listener) {
        paySdkClientImpl.newUserRegisterWithLogin(uid, listener);
    }

    @Override
    public void registerSdkMessageListener(ISdkMessageListener listener) {
        paySdkClientImpl.registerSdkMessageListener(listener);
    }

    @Override
    public void unRegisterSdkMessageListener(ISdkMessageListener listener) {
        paySdkClientImpl.unRegisterSdkMessageListener(listener);
    }

    @Override
    public void setIsOpenLog(boolean isopen) {
        paySdkClientImpl.setIsOpenLog(isopen);
    }

    @Override
    public void unInit() {
        // The delegate reference is kept after this call, so later calls still reach the same
        // implementation.
        paySdkClientImpl.unInit();
    }

    @Override
    public void setProxyAdress(String path) {
        paySdkClientImpl.setProxyAdress(path);
    }

    @Override
    public void updateUser(String json, HttpResponseListener listener) {
        paySdkClientImpl.updateUser(json, listener);
    }

    @Override
    public void setUidAndToken(long uid, String token, HttpResponseListener listener) {
        paySdkClientImpl.setUidAndToken(uid, token, listener);
    }

    @Override
    public void getCibnPayUrlbyVid(String vid, int type, int productGroupType, HttpResponseListener listener) {
        // The caller's vid is passed on in the contentId position of the interface method.
        paySdkClientImpl.getCibnPayUrlbyVid(vid, type, productGroupType, listener);
    }

    @Override
    public void getCibnPayUrlbyProductId(String productId, int productGroupType, HttpResponseListener listener) {
        paySdkClientImpl.getCibnPayUrlbyProductId(productId, productGroupType, listener);
    }

    @Override
    public void getUserInfo(String uid, HttpResponseListener listener) {
        paySdkClientImpl.getUserInfo(uid, listener);
    }
}
