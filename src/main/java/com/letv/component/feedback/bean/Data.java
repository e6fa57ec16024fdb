package com.letv.component.feedback.bean;

/** 一条指令的执行结果 */
public class Data {
	private Long cmdId;
	private String result;

	public Long getCmdId() {
		return cmdId;
	}

	public void setCmdId(Long cmdId) {
		this.cmdId = cmdId;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
