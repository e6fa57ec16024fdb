/*
 * Receiver for DataGetController: parsed data with the caller's object, or message and code.
 */
package com.letv.commons.net.controller;

/**数据请求的返回事件*/
public interface DataResponse<T> {
	
	public void setData(T t,Object data);
	
	public void failMsg(String msg,int errorcode);	
	
}
