package com.letv.component.feedback.parser;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.letv.component.feedback.Constants;
import com.letv.component.feedback.bean.Cmdinfo;

/** 解析反馈服务器的返回：code 为成功时取出 data 中的 Cmdinfo，否则为 null */
public class LetvFeedbackParser {

	public Object parse(String res) {
		if (res == null) {
			return null;
		}
		try {
			JsonObject json = new JsonParser().parse(res).getAsJsonObject();
			if (!json.has("code") || !Constants.CODE_SUCCESS.equals(json.get("code").getAsString()) || !json.has("data")) {
				return null;
			}
			return new Gson().fromJson(json.get("data"), Cmdinfo.class);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
