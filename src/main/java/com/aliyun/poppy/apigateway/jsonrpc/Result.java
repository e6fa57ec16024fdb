/*
 * Carries a gateway reply: a status code, the JSON result text, and extra reply fields such as
 * vips, a decrypt flag, wlist and t. Success means a status of exactly 200. RpcDelegater
 * deserializes result only in that case; otherwise it wraps the status and result text in a
 * GatewayException.
 */
package com.aliyun.poppy.apigateway.jsonrpc;

import com.aliyun.poppy.apigateway.util.gson.GsonUtil;

/**
 * 网关返回结果
 */
public class Result {

	private int status;
	private String result;
	private String vips;
	private int decrypt; // 解密标志
	private String wlist;
	private long t;

	public Result() {
	}

	public Result(int status, String result) {
		this.status = status;
		this.result = result;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getStatus() {
		return status;
	}

	public String getResult() {
		return result;
	}

	public String getVips() {
		return vips;
	}

	public void setVips(String vips) {
		this.vips = vips;
	}

	public int getDecrypt() {
		return decrypt;
	}

	public void setDecrypt(int decrypt) {
		this.decrypt = decrypt;
	}

	/**
	 * Only 200 counts as success; any other status is an error, including the default 0 left by
	 * the no-argument constructor.
	 */
	public boolean isOK() {
		return this.status == 200;
	}

	public boolean isError() {
		return !isOK();
	}
	
	/**
	 * Reads result as a JSON string value, so the text "\"abc\"" yields abc.
	 */
	public String getStringResult(){
		return GsonUtil.fromJson(result, String.class);
	}
	
	public String toString(){
		return GsonUtil.toJson(this);
	}

	public void setWlist(String wlist) {
		this.wlist = wlist;
	}

	public String getWlist() {
		return wlist;
	}
	
	public long getT() {
		return t;
	}

	public void setT(long t) {
		this.t = t;
	}

}
