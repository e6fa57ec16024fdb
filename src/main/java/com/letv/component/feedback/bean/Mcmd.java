package com.letv.component.feedback.bean;

import java.util.List;

/** 上传的指令结果：反馈 id 与各指令结果 */
public class Mcmd {
	private Long fbId;
	private List<Data> rsAry;

	public Long getFbId() {
		return fbId;
	}

	public void setFbId(Long fbId) {
		this.fbId = fbId;
	}

	public List<Data> getRsAry() {
		return rsAry;
	}

	public void setRsAry(List<Data> rsAry) {
		this.rsAry = rsAry;
	}
}
