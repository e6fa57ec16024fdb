package com.letv.component.feedback.bean;

import java.util.List;

/** 反馈请求的结果：反馈编号、上传周期、结束时间与要执行的指令 */
public class Cmdinfo {
	private String fbCode;
	private Long fbId;
	private int upPeriod;
	private long endTime;
	private List<Order.Tag> cmdAry;

	public String getFbCode() {
		return fbCode;
	}

	public void setFbCode(String fbCode) {
		this.fbCode = fbCode;
	}

	public Long getFbId() {
		return fbId;
	}

	public void setFbId(Long fbId) {
		this.fbId = fbId;
	}

	public int getUpPeriod() {
		return upPeriod;
	}

	public void setUpPeriod(int upPeriod) {
		this.upPeriod = upPeriod;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public List<Order.Tag> getCmdAry() {
		return cmdAry;
	}

	public void setCmdAry(List<Order.Tag> cmdAry) {
		this.cmdAry = cmdAry;
	}
}
