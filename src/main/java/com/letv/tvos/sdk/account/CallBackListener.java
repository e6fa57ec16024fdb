package com.letv.tvos.sdk.account;

/**
 * 回调接口类
 * @param <T> 成功返回对象类型
 */
public interface CallBackListener<T> {
	public void onSuccess(T t);
    /**
     * Failures carry a numeric code; LetvSdk uses 11 for not logged in.
     */
    public void onFailed(int code, String message);
}
