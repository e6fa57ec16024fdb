package com.letv.commons.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/** 请求结果回调：成功时把返回的 JSON 解析成 type 对应的实体，失败时给出错误码与返回内容 */
public abstract class RequestHttpCallback<T> {
	private Type mType;

	public RequestHttpCallback(Type type) {
		this.mType = type;
	}

	public abstract void responseSuccess(T entry);

	public abstract void onFailure(int errorcode, String message);

	final void onResponse(int code, String body) {
		if (code / 100 != 2) {
			onFailure(code, body);
			return;
		}
		T entry;
		try {
			entry = new Gson().fromJson(body, mType);
		} catch (JsonParseException e) {
			onFailure(code, body);
			return;
		}
		responseSuccess(entry);
	}
}
