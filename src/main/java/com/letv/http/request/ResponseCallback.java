package com.letv.http.request;

/**
 * Response结果回调
 *
 */
public interface ResponseCallback {

    /**
     * Http请求结果返回
     *
     * @param resultType   结果类型
     * @param errmsg       错误消息
     * @param errorCode    错误码
     * @param responseData 数据对象
     */
    public void onResult(int resultType, String errmsg, String errorCode, Object responseData);
}
