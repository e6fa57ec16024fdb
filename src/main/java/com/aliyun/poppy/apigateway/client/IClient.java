package com.aliyun.poppy.apigateway.client;

/**
 * 调用接口
 */
public interface IClient {
	/**
	 * @param timeOutMillis
	 */
	public abstract void setConnectTimeout(int timeOutMillis);

	/**
	 * @param timeOutMillis
	 */
	public abstract void setReadTimeout(int timeOutMillis);

	/**
	 * 设置请求方式
	 * @param ispost
	 */
	public abstract void setPost(boolean ispost);

	/**
	 * 是否加密通讯内容
	 * @param isneedEncrypt
	 */
	public abstract void setNeedEncrypt(boolean isneedEncrypt);

	/**
	 * 
	 * @param isneed
	 */
	public abstract void setNeedExtraData(boolean isneed);

	/**
	 * @param isNeed
	 */
	public abstract void setKeepAlive(boolean isNeed);

	/**
	 * 获取接口实例
	 * @param service_name
	 * @param t
	 * @return
	 */
	public abstract <T> T getService(String service_name, Class<T> t);

	/**
	 * 
	 * @param ip
	 * @param port
	 */
	public abstract void setProxy(String ip, int port);
}
