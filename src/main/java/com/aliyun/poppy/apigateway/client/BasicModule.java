/*
 * Authenticates with a Basic header built once from appkey, appsecret and track_id, and reads
 * responses as plain UTF-8 JSON. beforeInvoke stamps the header and has the request build its
 * common URL; afterInvoke parses the body into a Result and copies any vip list and white list it
 * carries into the LocalEnvironment statics.
 */
package com.aliyun.poppy.apigateway.client;

import com.aliyun.poppy.apigateway.client.net.HttpConnection;
import com.aliyun.poppy.apigateway.jsonrpc.AuthBizException;
import com.aliyun.poppy.apigateway.jsonrpc.GatewayIOException;
import com.aliyun.poppy.apigateway.jsonrpc.Request;
import com.aliyun.poppy.apigateway.jsonrpc.Result;
import com.aliyun.poppy.apigateway.log.LoggerFactory;
import com.aliyun.poppy.apigateway.util.U;
import com.aliyun.poppy.apigateway.util.gson.GsonUtil;

import java.io.UnsupportedEncodingException;

/**
 * 最基本的鉴权方式
 */
public class BasicModule implements AuthModule {

	private boolean needEncrypt = false;
	// 鉴权根据
	private String auth;

	public BasicModule(String appkey, String appsecret, String track_id) {

		// The three values are joined with colons before encoding, e.g. "k", "s", "t" become the
		// base64 of "k:s:t".
		auth = "Basic "
				+ U.encodeBase64(appkey + ":" + appsecret + ":" + track_id);
	}

	public boolean isNeedEncrypt() {
		return needEncrypt;
	}

	public void setNeedEncrypt(boolean needEncrypt) {
		this.needEncrypt = needEncrypt;
	}

	@Override
	public void beforeInvoke(Request request) throws AuthBizException {
		// 加上 Basic 头
		request.setHeader(auth);
		// 让beforeInvoke可以处理URL
		request.makeCommonURL();
	}

	@Override
	public Result afterInvoke(HttpConnection connection, Request request,
			byte[] data) throws AuthBizException, GatewayIOException {
		Result result = null;
		try {
			// Any failure while parsing becomes a GatewayIOException with the cause attached.
			result = GsonUtil.fromJson(new String(data, "UTF-8"), Result.class);
		} catch (UnsupportedEncodingException e) {
			throw new AuthBizException("non utf8 resp");
		} catch (Exception e) {
			throw new GatewayIOException("data not json", e);
		}

		// A null Result is logged and returned as is, so callers must handle null.
		if (result == null) {
			LoggerFactory.getILogger().e("result is null");
			return result;
		}
		if (U.isNotEmpty(result.getVips())) {
			LocalEnvironment.setVipList(result.getVips());
		}
		if (U.isNotEmpty(result.getWlist())) {
			LocalEnvironment.setWhiteList(result.getWlist());
		}
		return result;
	}
}
