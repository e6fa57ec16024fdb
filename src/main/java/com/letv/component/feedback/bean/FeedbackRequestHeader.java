package com.letv.component.feedback.bean;

import com.letv.coresdk.utils.MD5;

import java.util.UUID;

/** 反馈请求头：时间戳、随机串与二者的签名 */
public class FeedbackRequestHeader {
	private String ts;
	private String random;
	private String sign;

	public void initParam() {
		ts = String.valueOf(System.currentTimeMillis());
		random = UUID.randomUUID().toString().replace("-", "");
		sign = MD5.toMd5(ts + "&" + random);
	}

	public String getTs() {
		return ts;
	}

	public String getRandom() {
		return random;
	}

	public String getSign() {
		return sign;
	}
}
