package cn.braletor.paysdk;

import android.content.Context;

import cn.braletor.paysdk.Listener.ISdkMessageListener;
import cn.braletor.paysdk.base.bean.DetailAuthBean;
import cn.braletor.paysdk.base.bean.LiveStatusBean;
import cn.braletor.paysdk.base.jni.HttpResponseListener;
import cn.braletor.paysdk.base.jni.SimpleHttpResponseListener;

/**
 * SDK 主要接口类
 */
public interface IPaySdkClient {
    /**
     * 初始化sdk
     */
    void init(Context context, String appKey);

    /**
     * 获取授权结果信息，结果为 {@link DetailAuthBean}
     */
    void getDetailAuth(String contentId, int type, SimpleHttpResponseListener<DetailAuthBean> listener);

    /**
     * 获取订购URL
     */
    void getPayUrl(String contentId, int type, HttpResponseListener listener);


    /**
     * 请求直播状态
     */
    void getRequestLiveStatus(String contentId, String scheduleId, SimpleHttpResponseListener<LiveStatusBean> listener);

    /**
     * 开始解析域名
     */
    void startResolveDomain(HttpResponseListener listener);

    /**
     * 获取订购记录列表
     */
    void getOrderList(Integer page, Integer pagesize, Integer status, HttpResponseListener listener);

    /**
     * 注销登录
     */
    void userLogout(HttpResponseListener listener);

    /**
     * 切换用户
     */
    void newUserRegisterWithLogin(String uid, HttpResponseListener listener);

    /**
     *  注册消息接收Listener
     * @param listener 接收的listener
     */
    void registerSdkMessageListener(ISdkMessageListener listener);

    /**
     *  注销消息接收listener
     * @param listener 要注销的listener
     */
    void unRegisterSdkMessageListener(ISdkMessageListener listener);

    /**
     *  设置是否开启sdk的log
     * @param isopen 是否开启log
     */
    void setIsOpenLog(boolean isopen);

    /**
     * PaySdkClient forwards this directly to its delegate and does not clear the delegate.
     */
    void unInit();

    /**
     * The name is kept as spelled. PaySdkClient passes the address on unchanged.
     */
    void setProxyAdress(String url);

    /**
     * The json string is passed through to the delegate without parsing.
     */
    void updateUser(String json, HttpResponseListener listener);

    /**
     * 设置uid与token
     * @param uid 设置uid
     * @param token 设置token
     * @param listener 接收服务器返回结果
     */
    void setUidAndToken(long uid, String token, HttpResponseListener listener);

    /**
     * 根据内容id获取订购URL
     * @param listener 接收服务器返回
     */
    void getCibnPayUrlbyVid(String contentId, int type, int productGroupType, HttpResponseListener listener);

    /**
     * 根据产品id获取订购URL
     * @param productId 产品id
     * @param listener 接收服务器返回
     */
    void getCibnPayUrlbyProductId(String productId, int productGroupType, HttpResponseListener listener);

    /**
     * 获取用户信息
     */
    void getUserInfo(String uid, HttpResponseListener listener);
}
