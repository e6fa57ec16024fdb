/*
 * Data holder for the server's time-correction reply: status code and description, base path,
 * session id, and the current server time.
 */
package com.letv.tvos.statistics.model;

/**
 * <pre>
 * 说明：获得校对时间的对象
 *</pre>
 */
public class ProofTimeModel extends BaseModel {

	/**
	 * 接口状态码
	 */
	private int code;

	/**
	 * 接口状态码描述
	 */
	private String desc;

	/**
	 * 基本地址
	 */
	private String path;

	/**
	 * sessionId
	 */
	private String sessionId;

	/**
	 * 当前的时间
	 */
	private Long currentTime;

	public int getCode() {
		return code;
	}

	/**
	 * currentTime is a boxed Long, so this returns null when it was never set; unboxing that null
	 * throws a NullPointerException.
	 */
	public Long getCurrentTime() {
		return currentTime;
	}

	public String getDesc() {
		return desc;
	}

	public String getPath() {
		return path;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setCurrentTime(Long currentTime) {
		this.currentTime = currentTime;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
