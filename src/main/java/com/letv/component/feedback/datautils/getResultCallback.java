package com.letv.component.feedback.datautils;

/** 请求结果回调，失败时 res 为 null */
public interface getResultCallback {
	public void response(String res);
}
