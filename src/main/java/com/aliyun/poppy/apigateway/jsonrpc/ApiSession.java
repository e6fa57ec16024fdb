/*
 * Sends one RPC request as an HTTP POST to the gateway and turns the reply into a Result. Base
 * URL, keep-alive, timeouts, proxy and an optional auth module are set on the session before
 * invoke is called, and each request may override the timeouts. invoke builds the URL and lets the
 * auth module prepare the request. It then writes the body and hands a 200 reply's bytes to the
 * auth module, which builds the Result. Failures become GatewayException with a code, except
 * AuthBizException, which passes through unchanged.
 */
package com.aliyun.poppy.apigateway.jsonrpc;

import com.aliyun.poppy.apigateway.client.AuthModule;
import com.aliyun.poppy.apigateway.client.LocalEnvironment;
import com.aliyun.poppy.apigateway.client.net.HttpConnection;
import com.aliyun.poppy.apigateway.client.net.HttpSession;
import com.aliyun.poppy.apigateway.log.LoggerFactory;
import com.aliyun.poppy.apigateway.util.U;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;

public class ApiSession extends RpcDelegater {

	private final static int CONNECT_TIMEOUT = 5000;

	private final static int READ_TIMEOUT = 5000;

	private static final int DEFAULT_POST_SIZE = 2048;
	private int postSize = DEFAULT_POST_SIZE;
	private boolean keepAlive = true;
	private final HttpSession http;
	private AuthModule authModule;
	/**
	 * Starts at 0, which invoke treats as unset and replaces with the 5000 ms default; readTimeout
	 * works the same way.
	 */
	private int connectTimeout;
	private int readTimeout;
	private String url;

	public ApiSession(boolean useCookie) {
		http = new HttpSession();
		http.setCookieManager(useCookie);
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public boolean isKeepAlive() {
		return this.keepAlive;
	}

	public void useSpdy(boolean useSpdy) {
		http.useSpdy(useSpdy);
	}

	public int getConnectTimeout() {
		return this.connectTimeout;
	}

	public void setConnectTimeout(int timeout) {
		this.connectTimeout = timeout;
	}

	public int getReadTimeout() {
		return this.readTimeout;
	}

	public void setReadTimeout(int timeout) {
		this.readTimeout = timeout;
	}

	public void setAuthModule(AuthModule authModule) {
		this.authModule = authModule;
	}

	public void setNetProxy(Proxy proxy) {
		this.http.setProxy(proxy);
	}

	public HttpSession getHttp() {
		return this.http;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPostSize() {
		return postSize;
	}

	public void setPostSize(int postSize) {
		this.postSize = postSize;
	}
	/**
	 * A common URL from the request is appended to the base URL as it is. Otherwise the
	 * "service.method" name set by invoke is URL-encoded into an api query parameter, so
	 * setApiUrlParam must run first.
	 */
	protected String getRequestUrl(Request request)throws UnsupportedEncodingException{
		String commonurl = request.getCommonUrl();
		if (U.isNotEmpty(commonurl)) {
			return getUrl() + commonurl;
		} else {
			return getUrl() + "?api=" + U.encodeURL(request.getApiUrlParam());
		}
	}
	protected void beforeInvoke(Request request)throws UnsupportedEncodingException,AuthBizException{
		
		if (this.authModule!=null) {
			this.authModule.beforeInvoke(request);
		}
	}
	/**
	 * With no auth module this returns null, and invoke passes that null to its caller for a 200
	 * reply.
	 */
	protected Result afterInvoke(HttpConnection conn,Request request,byte[] respData)throws AuthBizException,GatewayIOException{
		if (this.authModule != null) {
			return this.authModule.afterInvoke(conn, request, respData);
		}
		return null;
	}
	/**
	 * A per-request value, when present, wins over the session value, and anything not strictly
	 * between 0 and Integer.MAX_VALUE becomes 0, meaning "use the default". Example: session 0 and
	 * request null give 0, so 5000 ms is used; session 3000 and request 8000 give 8000.
	 */
	private int doTimeOut(int curr, Integer userSetting) {
		int currTimeOut = curr;
		if (userSetting != null) {
			currTimeOut = userSetting.intValue();
		}
		if (currTimeOut > 0 && currTimeOut < Integer.MAX_VALUE) {
			return currTimeOut;
		} else {
			return 0;
		}
	}
	@Override
	public Result invoke(Request request) throws GatewayException,
			AuthBizException {
		HttpConnection conn = null;
		long t1 = 0;
		InputStream ins = null;
		try {
			request.setApiUrlParam(request.getServiceName() + "." + request.getMethod());
			if (LocalEnvironment.isFirstSetVip(3600 * 1000)) {
				request.setFirst(1);
			}
			request.getSpendTime().setStartMethodTime();
			// Runs before the URL and headers are built, so any change the auth module makes to
			// the request is seen by them.
			this.beforeInvoke(request);
			conn = this.http.openConnection(this.getRequestUrl(request), request);
			request.getSpendTime().printMethodTime("before connect");

			conn.addRequestProperty("Authorization", request.getHeader());
			// Asking for close stops connection reuse; with keep-alive and a proxy, the proxy is
			// asked to keep the connection as well.
			if (!this.isKeepAlive()) {
				conn.addRequestProperty("Connection", "close");
			} else if (this.getHttp().getProxy() != null) {
				conn.addRequestProperty("Proxy-Connection", "keep-alive");
			}
			if (conn.getURL().getHost().contains("api.gateway.example") == false) {
				conn.addRequestProperty("X-Online-Host", "api.gateway.example");
			}
			int timeout = doTimeOut(this.getConnectTimeout(), request.getConnTimeout());
			if (timeout <= 0) {
				conn.setConnectTimeout(ApiSession.CONNECT_TIMEOUT);
			} else {
				conn.setConnectTimeout(timeout);
			}

			timeout = doTimeOut(this.getReadTimeout(), request.getReadTimeout());
			if (timeout <= 0) {
				conn.setReadTimeout(ApiSession.READ_TIMEOUT);
			} else {
				conn.setReadTimeout(timeout);
			}
			request.getSpendTime().setStartConnTime();
			byte[] postParam = null;
			conn.setDoInput(true);

			// Encrypted bytes take precedence and are sent as octet-stream. Only when they are
			// null or empty is the parameters string sent as UTF-8 JSON, and with neither, no body
			// is written.
			postParam = request.getEncryptParams();
			if (postParam != null && postParam.length > 0) {
				conn.setRequestProperty("Content-Type", "application/octet-stream");

			} else if ((request.getParameters()) != null) {
				conn.setRequestProperty("Content-Type", "application/json");
				postParam = request.getParameters().getBytes("UTF-8");
			}
			t1 = System.currentTimeMillis();
			if (postParam != null && postParam.length > 0) {
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(postParam.length);
				OutputStream os = null;
				try {
					os = conn.getOutputStream();
					// Stores how long obtaining the output stream took, measured from t1.
					LocalEnvironment.setLastConnectTime((int) (System.currentTimeMillis() - t1));
					os.write(postParam);
				} finally {
					U.close(os);
				}
			}
			conn.connect();
			// 获取返回参数
			Result ret;
			byte[] respData = null;
			try {
				// A non-200 status becomes a Result holding the status code and message, returned
				// without reading the body or calling afterInvoke.
				if (conn.getResponseCode() != 200) {
					ret = new Result(conn.getResponseCode(), conn.getResponseMessage());
				} else {
					ins = conn.getInputStream();
					if (ins != null) {
						respData = U.getStreamBytes(ins);
					}
					ret = null;
				}
				request.getSpendTime().printConnTime();
			} finally {
				U.close(ins);
			}

			if (ret != null) {
				return ret;
			}
			// A 200 reply with no input stream is reported as an auth-level failure, not an I/O
			// error.
			if (respData == null) {
				throw new AuthBizException("no resp data");
			}
			Result result = this.afterInvoke(conn, request, respData);

			LocalEnvironment.addCallNum();

			return result;
		} catch (MalformedURLException e) {
			throw new GatewayException(GatewayException.MalformedURLException, e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			throw new GatewayException(GatewayException.UnsupportedEncodingException, e.getMessage(), e);
		} catch (GatewayIOException e) {
			throw new GatewayException(GatewayException.GatewayIOException, e.getMessage(), e);
		} catch (SocketTimeoutException e) {
			// A timeout stores the time elapsed since t1, while any other IOException stores -1.
			LocalEnvironment.setLastConnectTime((int) (System.currentTimeMillis() - t1));
			throw new GatewayException(GatewayException.SocketTimeoutException, e.getMessage(), e);
		} catch (IOException e) {
			LocalEnvironment.setLastConnectTime(-1);
			throw new GatewayException(GatewayException.GatewayIOException, e.getMessage(), e);
		} catch (AuthBizException e) {
			throw e;
		} catch (Exception e) {
			throw new GatewayException(GatewayException.UnknowException, e.getMessage(), e);
		} finally {
			LoggerFactory.getILogger().d("connect cost:" + LocalEnvironment.getLastConnectTime());
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
