/*
 * Wraps one network request: the constructor fixes the URL, the expected response type and a
 * DataResponse receiver, and loadData passes them to NetManager, whose callback casts the parsed
 * entry to T and forwards it, with the optional caller object, or forwards the error message and
 * code.
 */
package com.letv.commons.net.controller;

import com.letv.commons.net.NetManager;
import com.letv.commons.net.RequestHttpCallback;
import com.letv.commons.net.Url;

import java.lang.reflect.Type;

public class DataGetController<T> {
	DataResponse<T> mDataResponse;
	private Type mType;
	private Url mUrl;
	
	/**
	 * 
	 * @param url 获取数据的url
	 * @param cls 数据对应的实体
	 * @param dr 返回事件的执行者
	 */
	public DataGetController(Url url,Type cls,DataResponse<T> dr){
		this.mUrl = url;
		this.mType = cls;
		this.mDataResponse = dr;
	}
	
	public void loadData(){
		loadData(null);
	}

	/**
	 * With no receiver nothing is requested; an exception thrown while issuing the request is
	 * reported to the receiver with code -1.
	 */
	public void loadData(final Object data) {
		if (mDataResponse != null) {
			try {
				NetManager.getInstance().doRequest(mUrl,
						new RequestHttpCallback(mType) {
							@Override
							public void responseSuccess(Object entry) {
								T t = (T) entry;
								mDataResponse.setData(t,data);
							}

							@Override
							public void onFailure(int errorcode, String message) {
								mDataResponse.failMsg(message,errorcode);
							}
						});
			} catch (Exception e) {
				mDataResponse.failMsg(e.getMessage(),-1);
			}
		}
	}

}
