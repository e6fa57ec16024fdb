/*
 * Signs and encrypts gateway requests through a TYIDProxy obtained from the Android context.
 * beforeInvoke adds the post fields while appending the same raw values to a string whose MD5 the
 * proxy signs. It then AES-encrypts the full post data with a fresh random key and puts that key,
 * encrypted by the proxy, in the KanBox header. afterInvoke decrypts octet-stream replies with the
 * key kept from the latest beforeInvoke, so each request's beforeInvoke and afterInvoke must not
 * interleave with another request's on the same module.
 */
package com.aliyun.poppy.apigateway.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;

import com.aliyun.poppy.apigateway.client.net.HttpConnection;
import com.aliyun.poppy.apigateway.jsonrpc.AuthBizException;
import com.aliyun.poppy.apigateway.jsonrpc.GatewayException;
import com.aliyun.poppy.apigateway.jsonrpc.GatewayIOException;
import com.aliyun.poppy.apigateway.jsonrpc.Request;
import com.aliyun.poppy.apigateway.jsonrpc.Result;
import com.aliyun.poppy.apigateway.log.LoggerFactory;
import com.aliyun.poppy.apigateway.util.AESUtilByte;
import com.aliyun.poppy.apigateway.util.MD5Util;
import com.aliyun.poppy.apigateway.util.U;
import com.aliyun.poppy.apigateway.util.gson.GsonUtil;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * 调用TYIDProxy模块进行签名和加密。
 * 通讯加密使用客户端随机生成的key，经TYIDProxy加密后放入请求头；数据通过AES对称加密，签名基于MD5。
*/
public class KanBoxModule implements AuthModule {

	private TYIDProxy tyid;
	private String appKey;
	/**
	 * Holds the key from the latest beforeInvoke; afterInvoke decrypts octet-stream replies with
	 * it, and every request overwrites it.
	 */
	private String strRandomKey;
	private YunOSIdentity identity;
	private boolean needKP = true;
	private boolean needEncrypt = true;
	/**
	 * When true, beforeInvoke also sends and signs the OS version, device model, client info,
	 * IMEI, time zone and locale.
	 */
	private boolean needExtraData = false;
	private Context context;

	/**
	 * Any failure getting the proxy is logged and rethrown as GatewayException with code 608.
	 */
	public KanBoxModule(Context context) throws GatewayException {
		this.context = context;
		try {
			tyid = TYIDProxyFactory.get(context);
		}

		catch (Exception e) {
			LoggerFactory.getILogger().e(
					"TYIDProxy.get(context) error:" + e.getMessage(), e);
			throw new GatewayException(608, e.getMessage(), e);
		}
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public boolean isNeedKP() {
		return needKP;
	}

	public void setNeedKP(boolean needKP) {
		this.needKP = needKP;
	}

	public boolean isNeedEncrypt() {
		return needEncrypt;
	}

	public void setNeedEncrypt(boolean needEncrypt) {
		this.needEncrypt = needEncrypt;
	}

	/**
	 * Returns "type:subtype" of the active network, e.g. "MOBILE:LTE", only while it's connected;
	 * a null context, no service, no active network or any exception gives null.
	 */
	public String getNetTypeName() {

		if (context == null)
			return null;
		else {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService("connectivity");
				if (connectivityManager == null) {
					return null;
				}
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				if (networkInfo == null) {
					return null;
				}
				return networkInfo.isConnected() ? networkInfo.getTypeName()
						+ ":" + networkInfo.getSubtypeName() : null;
			} catch (Exception e) {
				LoggerFactory.getILogger().e("gateway getNetType error",
						e);
			}
			return null;

		}
	}

	@Override
	public void beforeInvoke(Request request) throws AuthBizException {
		try {

			YunOSIdentity idObject = getIdentity();
			// 设置参数
			StringBuilder sb = new StringBuilder();
			// The sign string starts with the API URL parameter and then gets each raw value in
			// the order its post field is added, while the fields themselves are URL-encoded;
			// reordering or adding a value changes the signature.
			sb.append(request.getApiUrlParam());
			// For a first call the literal "1" joins the signature and the field f is sent.
			if (request.getFirst() == 1) {
				sb.append("1");
				request.addPostField("f", "1");
			}
			String netTypeName = getNetTypeName();
			if (U.isNotEmpty(netTypeName)) {
				String[] netinfo = netTypeName.split(":");
				// split drops trailing empty strings, so "WIFI:" yields one element and only
				// net_type is sent; the length checks cover that.
				if (!U.isEmpty(netinfo)) {
					if (netinfo.length >= 1 && U.isNotEmpty(netinfo[0])) {
						sb.append(netinfo[0]);
						request.setNetType(netinfo[0]);
						request.addPostField("net_type",
								U.encodeURL(netinfo[0]));
					}
					if (netinfo.length >= 2 && U.isNotEmpty(netinfo[1])) {
						sb.append(netinfo[1]);
						request.setSubNetType(netinfo[1]);
						request.addPostField("net_subtype",
								U.encodeURL(netinfo[1]));
					}

				}
			}

			// 添加请求的参数
			String parameters = request.getParameters();
			if (U.isNotEmpty(parameters)) {
				String puredata = parameters;

				sb.append(puredata);
				request.addPostField("params", U.encodeURL(puredata));

			}

			// Throws here when U.isEmpty holds for appKey, so setAppKey must come before the first
			// request.
			if (U.isEmpty(getAppKey())) {
				throw new AuthBizException("appkey is null");

			}

			sb.append(getAppKey());
			request.addPostField("appKey", U.encodeURL(getAppKey()));

			// Without an identity, kp and token are neither sent nor signed.
			if (idObject != null) {
				if (U.isNotEmpty(idObject.getKp())) {
					sb.append(idObject.getKp());
					request.addPostField("kp", U.encodeURL(idObject.getKp()));
				}

				if (U.isNotEmpty(idObject.getToken())) {
					sb.append(idObject.getToken());
					request.addPostField("token",
							U.encodeURL(idObject.getToken()));
				}
			}

			// A zero last connect time counts as unset and stays out of both the fields and the
			// signature.
			if (LocalEnvironment.getLastConnectTime() != 0) {
				sb.append(LocalEnvironment.getLastConnectTime());
				request.addPostField("ct",
						String.valueOf(LocalEnvironment.getLastConnectTime()));
			}

			if (isNeedExtraData()) {
				String osVersion = getOsVersion();
				if (U.isNotEmpty(osVersion)) {
					sb.append(osVersion);
					request.addPostField("ov", U.encodeURL(osVersion));
				}

				String m = LocalEnvironment.getDeviceModel();
				if (U.isNotEmpty(m)) {
					sb.append(m);
					request.addPostField("dm", U.encodeURL(m));
				}

				// cv: 应用版本号及屏幕尺寸
				String cv = LocalEnvironment.getClientInfo(context);
				if (U.isNotEmpty(cv)) {
					sb.append(cv);
					request.addPostField("cv", U.encodeURL(cv));
				}

				String imei = LocalEnvironment.getIMEI(context);
				if (U.isNotEmpty(imei)) {
					sb.append(imei);
					request.addPostField("imei", U.encodeURL(imei));
				}

				String timeZone = LocalEnvironment.getTimeZone();
				if (U.isNotEmpty(timeZone)) {
					sb.append(timeZone);
					request.addPostField("tzone", U.encodeURL(timeZone));
				}

				// Locale.toString gives e.g. "zh_CN", so lang is added whenever extra data is on.
				String lang = Locale.getDefault().toString();
				if (lang != null) {
					sb.append(lang);
					request.addPostField("lang", U.encodeURL(lang));
				}
			}

			// 计算签名
			String sign = MD5Util.MD5(sb.toString());
			HashMap<String, String> signMap = new HashMap<String, String>();
			signMap.put("MD5", sign);

			// Only the MD5 digest goes to the proxy, under key "MD5"; the returned bundle must
			// hold int "t" and strings "uuid" and "sign", and a null bundle aborts the call.
			Bundle response = tyid.proxySignSync(getAppKey(), signMap);
			if (response == null) {
				throw new AuthBizException("tyid result is null");
			}

			request.addPostField("t", String.valueOf(response.getInt("t")));
			request.addPostField("uuid", U.encodeURL(response.getString("uuid")));
			request.addPostField("sign", U.encodeURL(response.getString("sign")));
			// Read only after t, uuid and sign are added, so the encrypted payload includes them.
			String strData = request.getPostData();// 返回可以加密的attr
			// A fresh 32-character key per call; it is stored for afterInvoke and reaches the
			// server only encrypted by the proxy, in the header.
			String strRandomKey = U.getRandomStr(32);
			String encryptedKey = tyid.encrypt(strRandomKey);

			if (U.isEmpty(strRandomKey) || U.isEmpty(encryptedKey)) {
				throw new AuthBizException("get random key error");
			}

			tyid.decrypt(encryptedKey);
			// 保存这个key供解密时使用
			setStrRandomKey(strRandomKey);

			byte[] encryptData = AESUtilByte.encode(strRandomKey.getBytes("UTF-8"),
					strData.getBytes("UTF-8"), true);
					if(encryptData!=null && encryptData.length!=0)	{
						request.setEncryptParams(encryptData);
					}

			request.setHeader("KanBox k=" + U.encodeURL(encryptedKey));
		} catch (UnsupportedEncodingException e) {
			throw new AuthBizException("UnsupportedEncodingException:"
					+ e.getMessage());
		} catch (InvalidKeyException e) {
			throw new AuthBizException("InvalidKeyException:" + e.getMessage());
		} catch (IllegalBlockSizeException e) {
			throw new AuthBizException("IllegalBlockSizeException:"
					+ e.getMessage());
		} catch (BadPaddingException e) {
			throw new AuthBizException("BadPaddingException:" + e.getMessage());
		} catch (Exception e) {
			throw new AuthBizException("UnknownException tyid beforeInvoke:"
					+ e.getMessage());
		}

	}

	@Override
	public Result afterInvoke(HttpConnection connection, Request request,
			byte[] data) throws AuthBizException, GatewayIOException {

		// A null or empty body gives a null Result rather than an error.
		if (data == null || data.length == 0)
			return null;
		try {
			String retCode = null;
			// Only a content type equal, ignoring case, to application/octet-stream is treated as
			// encrypted; one with parameters such as a charset takes the plain path, and a null
			// type ends in the generic catch.
			if (connection.getContentType().equalsIgnoreCase(
					"application/octet-stream")) {
				// Decoding depends on the key the latest beforeInvoke stored on this module.
				byte[] decryptData = AESUtilByte.decode(getStrRandomKey().getBytes("UTF-8"),
						data, true);
				if (decryptData != null && decryptData.length > 0) {
					retCode = new String(decryptData, "UTF-8");
				}
			} else {
				retCode = new String(data, "UTF-8");
			}

			// An empty decryption result leaves retCode null, which is returned as a null Result.
			if (retCode == null)
				return null;

			Result result = GsonUtil.fromJson(retCode, Result.class);
			if (result != null) {
				if (U.isNotEmpty(result.getVips())) {
					LocalEnvironment.setVipList(result.getVips());
					
				}
				if (U.isNotEmpty(result.getWlist())) {
					LocalEnvironment.setWhiteList(result.getWlist());

				}
				// A positive server time resets LocalEnvironment's clock base so getNowTimestamp
				// follows it.
				if (result.getT() > 0) {
					// 同步服务器时间
					LocalEnvironment.updateTimestamp(result.getT());
				}
			}

			return result;
		} catch (InvalidKeyException e) {
			throw new AuthBizException("InvalidKeyException:" + e.getMessage());
		} catch (IllegalBlockSizeException e) {
			throw new AuthBizException("IllegalBlockSizeException:"
					+ e.getMessage());
		} catch (BadPaddingException e) {
			throw new AuthBizException("BadPaddingException:" + e.getMessage());
		} catch (JsonSyntaxException e) {
			LoggerFactory.getILogger().e("data not json:" + data.length);
			throw new GatewayIOException("data not json", e);
		} catch (Exception e) {
			LoggerFactory.getILogger().e(e.getMessage(), e);
			throw new AuthBizException("data error:" + e.getMessage());
		}

	}

	public String getStrRandomKey() {
		return strRandomKey;
	}

	public void setStrRandomKey(String strKey) {
		this.strRandomKey = strKey;
	}

	public YunOSIdentity getIdentity() {
		return identity;
	}

	public void setIdentity(YunOSIdentity identity) {
		this.identity = identity;
	}

	public boolean isNeedExtraData() {
		return needExtraData;
	}

	public void setNeedExtraData(boolean needExtraData) {
		this.needExtraData = needExtraData;
	}

	/**
	 * Returns the named system property, or Build.VERSION.RELEASE when it is unset.
	 */
	public String getOsVersion() {
		return SystemProperties.get("ro.yunos.build.version",
				Build.VERSION.RELEASE);
	}
}
