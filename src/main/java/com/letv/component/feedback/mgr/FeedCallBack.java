package com.letv.component.feedback.mgr;

/** 反馈服务器的返回内容，失败时为 null */
public interface FeedCallBack {
	public void response(String data);
}
