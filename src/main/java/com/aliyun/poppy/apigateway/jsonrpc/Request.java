/*
 * Holds one gateway call: the service name, method and JSON parameter text set by the proxy, plus
 * transport settings such as POST mode, retry count and timeouts. addPostField builds form text by
 * joining fields with '&'. add2Url builds query text the same way but starts with '?', and
 * makeCommonURL feeds add2Url the standard fields from the current property values. Both builders
 * only grow, so a request that is rebuilt must first go through reset, as the retry path in
 * RpcDelegater does.
 */
package com.aliyun.poppy.apigateway.jsonrpc;

import com.aliyun.poppy.apigateway.log.LoggerFactory;
import com.aliyun.poppy.apigateway.util.SpendTime;
import com.aliyun.poppy.apigateway.util.U;

/**
 *
 * 网关请求对象
 */
public class Request {

	/**
	 * Created along with the request; RpcDelegater calls printBetweenTime on it after the call
	 * returns, including any retry.
	 */
	private SpendTime spendTime = new SpendTime();
	private boolean post = true;  //使用post方式
	private int retryTime = 0;	// 重试次数

	private String serviceName;		// 服务接名
	private String method;			// 名
	private String parameters;		// 参数列表，json格式

	private String apiUrlParam;
	private String header;
	private int first;
	private int encrypt;
	private byte[] encryptParams;
	
	private String netType; // 接入网络类型
	private String subNetType;

    /**
     * Boxed so that null means no per-method value; RpcDelegater sets these only from a
     * ConnTimeout or ReadTimeout annotation on the called method.
     */
    private Integer connTimeout; //连接超时，单位毫秒
    private Integer readTimeout;//请求读取超时，单位毫秒
    
    private String key;
    
    private StringBuilder sbUrl = new StringBuilder();
    private StringBuilder sbPostData = new StringBuilder();

    public SpendTime getSpendTime() {
		return spendTime;
	}
    
    public boolean isPost() {
		return this.post;
	}
    
    public boolean isNotPost() {
		return !this.post;
	}
    
    public void setPost(boolean post) {
		this.post = post;
	}
    
	public int getRetryTime() {
		return retryTime;
	}

	public void setRetryTime(int retryTime) {
		this.retryTime = retryTime;
	}

    public Integer getConnTimeout() {
        return connTimeout;
    }

    public void setConnTimeout(Integer connTimeout) {
        this.connTimeout = connTimeout;
    }
    
    public Integer getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = readTimeout;
    }
    
    public String getServiceName() {
        return this.serviceName;
    }

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getParameters() {
		return parameters;
	}

	/**
	 * The literal texts "null" and "undefined" count as no parameters and are stored as null. Any
	 * other text, including an empty string, is kept as given.
	 */
	public void setParameters(String parameters) {
	    if (parameters != null) {
	        if (parameters.equals("null") || parameters.equals("undefined")) {
                parameters = null;
            }
        }
		this.parameters = parameters;
	}

	public String getApiUrlParam() {
		return apiUrlParam;
	}

	public void setApiUrlParam(String apiUrlParam) {
		this.apiUrlParam = apiUrlParam;
	}

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public int getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
	
	public byte[] getEncryptParams() {
		return encryptParams;
	}

	public void setEncryptParams(byte[] encryptParams) {
		this.encryptParams = encryptParams;
	}

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getSubNetType() {
        return subNetType;
    }

    public void setSubNetType(String subNetType) {
        this.subNetType = subNetType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Key and value are appended without encoding. For example, ("a","1") then ("b","2") gives
     * "a=1&b=2", with no separator before the first pair.
     */
    public void addPostField(String key, String value) {
        if (sbPostData.length() == 0) {
            sbPostData.append(key).append("=").append(value);
        } else {
            sbPostData.append("&").append(key).append("=").append(value);
        }
    }

    /**
     * Returns null rather than an empty string when no field was added, so callers can tell that
     * there is no body.
     */
    public String getPostData() {
        if (sbPostData.length() > 0) {
            return sbPostData.toString();
        }
        return null;
    }

    /**
     * The api value is always URL-encoded. "e" is added only when encrypt is positive and "f" only
     * when first is exactly 1. Any exception thrown while encoding is logged and rethrown as
     * AuthBizException; RpcDelegater turns that into error 608 when it escapes invoke.
     */
    public void makeCommonURL() throws AuthBizException {
        try {
            String method = getApiUrlParam();
            method = U.encodeURL(method);
            add2Url("api", method);

            int e = getEncrypt();
            if (e > 0) {
                add2Url("e", String.valueOf(e));
            }
            if (getFirst() == 1) {
                add2Url("f", "1");
            }
            // add2Url drops any pair whose value U.isEmpty rejects, so an unset network type or
            // key leaves no pair in the URL.
            add2Url("net_type", U.encodeURL(getNetType()));
            add2Url("net_subtype", U.encodeURL(getSubNetType()));
            add2Url("k", U.encodeURL(getKey()));
        } catch (Exception e) {
            LoggerFactory.getILogger().e(e.getMessage(), e);
            throw new AuthBizException("param encodeurl error");
        }
    }

    /**
     * The first pair opens with '?' and later pairs with '&'. For example, api=x then e=2 gives
     * "?api=x&e=2". Values are appended as given, so callers must encode them first.
     */
    public void add2Url(String name, String value) {
        if (U.isEmpty(name) || U.isEmpty(value)) {
            return;
        }

        if (sbUrl.length() == 0) {
            sbUrl.append("?").append(name).append("=").append(value);
        } else {
            sbUrl.append("&").append(name).append("=").append(value);
        }
    }

    /**
     * Returns null when no pair has been added, which includes the case where every value was
     * empty.
     */
    public String getCommonUrl() {
        if (sbUrl.length() > 0) {
            return sbUrl.toString();
        }
        return null;
    }

    /**
     * Clears the header, the encrypted payload, the network types, the key and both builders so
     * they can be built again without duplicated pairs. Service, method, parameters, apiUrlParam,
     * encrypt, first, timeouts and retry count are kept.
     */
    public void reset() {
        header = null;
        encryptParams = null;
        netType = null;
        subNetType = null;
        key = null;
        sbUrl.setLength(0);
        sbPostData.setLength(0);
    }
}
