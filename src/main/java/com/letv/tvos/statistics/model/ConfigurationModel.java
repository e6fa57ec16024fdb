/*
 * Data holder for the statistics configuration returned by the server. It has a status code and
 * description, a map of endpoint URLs, a base path, a session id, a flag marking changed URLs, and
 * the upload interval. It has no logic beyond plain getters and setters, so the values are exactly
 * what was set on it.
 */
package com.letv.tvos.statistics.model;

import java.util.Map;

/**
 * 统计配置信息
 */
public class ConfigurationModel extends BaseModel {

	/**
	 * 状态码
	 */
	private int code;

	/**
	 * 状态描述
	 */
	private String desc;

	/**
	 * 可能改变的对外接口
	 */
	private Map<String, String> urls;

	/**
	 * 基本地址
	 */
	private String path;

	/**
	 * sessionId
	 */
	private String sessionId;

	/**
	 * 接口地址是否变更
	 */
	private boolean urlChange;

	/**
	 * 上传日志的时间间隔
	 */
	private long logInterval;

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public long getLogInterval() {
		return logInterval;
	}

	public String getPath() {
		return path;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Returns the stored map itself, not a copy, so changes made by the caller show up in this
	 * model.
	 */
	public Map<String, String> getUrls() {
		return urls;
	}

	/**
	 * Boolean getter named with the is prefix, so the property name is urlChange.
	 */
	public boolean isUrlChange() {
		return urlChange;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setLogInterval(long logInterval) {
		this.logInterval = logInterval;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUrlChange(boolean urlChange) {
		this.urlChange = urlChange;
	}

	public void setUrls(Map<String, String> urls) {
		this.urls = urls;
	}
}
